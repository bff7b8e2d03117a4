/*
 * Checked exception that SharedPreferenceUtils.setAll throws when a map value has no matching
 * preference type.
 */
package cn.valnoTix.utils;

public class InvalidMemoryTypeException extends Exception {

    private static final long serialVersionUID = 1L;
    public InvalidMemoryTypeException() {
        super();
    }

    public InvalidMemoryTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidMemoryTypeException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidMemoryTypeException(Throwable cause) {
        super(cause);
    }

}
