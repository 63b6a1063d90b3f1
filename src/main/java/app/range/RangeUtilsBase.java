package app.range;

/**
 * Base of RangeUtils; the helpers themselves are RangeUtils' static methods.
 */
public class RangeUtilsBase {
}
