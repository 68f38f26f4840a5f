package app.status;

/**
 * Relays status changes to its holder's listener; without a holder they are dropped.
 */
public final class StatusRelay {
    public StatusHolder holder;
}
