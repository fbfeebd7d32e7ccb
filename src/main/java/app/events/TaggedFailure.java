/*
 * Holds a failure message tagged with a Named holder's name. Kind 2 marks a tagged instance, kind
 * 1 an empty one, and toString picks its form by kind.
 */
package app.events;

import java.util.Objects;

import naming.Named;

public class TaggedFailure {
    public final int kind;
    public String name;
    public String message;

    public TaggedFailure() {
        kind = 1;
    }

    public TaggedFailure(Named holder, String message) {
        kind = 2;
        // A null holder throws NullPointerException after kind is set but before name is assigned.
        this.name = Objects.requireNonNull(holder).getName();
        this.message = message;
    }

    public TaggedFailure(Named holder, String format, Object[] args) {
        kind = 2;
        this.name = Objects.requireNonNull(holder).getName();
        // Formats at construction: format "%d files" with {3} and a holder named x gives a
        // toString of "<x>: 3 files".
        this.message = String.format(format, args);
    }

    @Override
    public String toString() {
        switch (kind) {
            default:
                return super.toString();
            case 2:
                return "<" + name + ">: " + message;
        }
    }
}
