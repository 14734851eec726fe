package support.error;

/**
 * Unchecked exception that is caught and passed on unchanged by the code checks.
 */
public class RethrownException extends RuntimeException {
}
