package unnamed;

/**
 * The detail that a DetailedAppException carries; no part reads a member of it yet.
 */
public class ErrorDetail {
}
