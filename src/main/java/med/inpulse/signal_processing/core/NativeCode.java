/*
 * Integer status codes returned by the native sigproc library. Zero means success and each failure
 * has its own negative value, which callers such as LinkedList compare against to pick the Java
 * exception to throw.
 */
package med.inpulse.signal_processing.core;

/**
 * Status codes that can be returned by the native library.
 */
public class NativeCode {
    public final static int LIBSIGPROC_SUCCESS = 0;
    public final static int LIBSIGPROC_GENERIC_ERROR = -1;
    public final static int LIBSIGPROC_MEM_ALLOC_ERROR = -2;
    public final static int LIBSIGPROC_ITEM_NOT_FOUND = -3;
    public final static int LIBSIGPROC_INPUT_TOO_SHORT = -4;
    public final static int LIBSIGPROC_DETECTION_INPUT_OUT_OF_BOUNDS = -5;
    public final static int LIBSIGPROC_INDEX_OUT_OF_BOUNDS = -6;
    public final static int LIBSIGPROC_INVALID_SAMPLE_INDEX = -7;
    public final static int LIBSIGPROC_NOT_CALIBRATED_YET = -8;
}
