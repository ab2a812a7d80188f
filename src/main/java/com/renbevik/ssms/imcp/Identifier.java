/*
 * Wraps the string used as a listener key, with equality and hash taken from that string alone.
 * Subclasses with equal strings therefore count as equal; this is why TransactionId and
 * CommandIdentifier add different prefixes.
 */
package com.renbevik.ssms.imcp;

/**
 * This class represents an IMCP Identifier.
 */
public class Identifier {

    
    /**
     * Package-private constructor.
     */
    Identifier() {
    };

    Identifier(String id) {
        value = id;
    }
    
    Identifier(Identifier target) {
        value = target.value;
    }

    // String representation of the Identifier
    String value;

    
    public boolean equals(Object o) {
        boolean ret = false;
        try {
            Identifier t = (Identifier) o;
            // A null argument, a non-Identifier or a null value throws inside the try, so equals
            // returns false.
            ret = this.value.equals(t.value);
        } catch (Exception e) {
        }
        return ret;
    }

    
    public int hashCode() {
        // Throws NullPointerException if value was never set, as with the no-argument constructor.
        return value.hashCode();
    }

    
    public String toString() {
        return value;
    }
}
