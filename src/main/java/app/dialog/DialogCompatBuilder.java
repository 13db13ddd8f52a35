package app.dialog;

public final class DialogCompatBuilder extends androidx.appcompat.app.b_2.a_2 {
    
    /**
     * Passes null to the superclass; being protected, only subclasses or this package can
     * construct it.
     */
    protected DialogCompatBuilder() {
        super(null);
    }
}
