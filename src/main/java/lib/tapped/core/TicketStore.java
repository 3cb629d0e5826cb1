/*
 * Keeps the tickets in memory and mirrors their codes in the "tickets" preferences file. The
 * constructor rebuilds one Ticket for each saved code, and addTicket appends a ticket and then
 * writes back the whole set of codes.
 */
package lib.tapped.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.welriria.app.TappedApp;

import lib.tapped.model.Ticket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The mobile tickets, saved in shared preferences. */
public class TicketStore {
    public static TicketStore instance;
    public final ArrayList<Ticket> tickets = new ArrayList<Ticket>();
    /**
     * Needs TappedApp.context, so a store can only be built after the application's onCreate.
     */
    private final SharedPreferences prefs = TappedApp.context.getSharedPreferences("tickets", Context.MODE_PRIVATE);

    public TicketStore() {
        // Codes are saved as a set, so tickets load in no particular order.
        for (String code : prefs.getStringSet("codes", new HashSet<String>()))
            tickets.add(new Ticket(code));
    }

    /** Adds and saves the ticket; false for an empty code. */
    public boolean addTicket(String code) {
        if (code == null || code.isEmpty())
            return false;
        tickets.add(new Ticket(code));
        // A set, so two tickets with the same code are saved once, and after a reload only one of
        // them remains.
        Set<String> codes = new HashSet<String>();
        for (Ticket ticket : tickets)
            codes.add(ticket.code);
        // apply writes in the background; the list in memory is already updated.
        prefs.edit().putStringSet("codes", codes).apply();
        return true;
    }
}
