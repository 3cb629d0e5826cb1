/*
 * Holds one ticket's code, fixed once when the ticket is made.
 */
package lib.tapped.model;

public class Ticket {
    public final String code;

    public Ticket(String code) {
        this.code = code;
    }
}
