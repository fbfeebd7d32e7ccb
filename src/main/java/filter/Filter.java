package filter;

/** A filter that ValueWrapper holds and hands to a Filterable. */
public interface Filter {
}
