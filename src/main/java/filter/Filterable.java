package filter;

/** Something that takes a Filter and gives the filtered result. */
public interface Filterable {
    Filterable withFilter(Filter filter);
}
