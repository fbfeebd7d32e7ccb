package naming;

/**
 * Something that goes by a name, as a failure's source does.
 */
public interface Named {
    String getName();
}
