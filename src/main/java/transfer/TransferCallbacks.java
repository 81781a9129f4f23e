/*
 * Holds one shared text-zoom percentage, 100 unless reassigned.
 */
package transfer;

public final class TransferCallbacks {
    public static int textZoom = 100;
}
