package med.inpulse.signal_processing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import med.inpulse.signal_processing.exceptions.NativeLoadingException;

/** 
 * This class is the main entry point to the signal processing library. 
 *  
 * On Android the shared library is loaded by name. 
 * 
 * On other systems the binary is extracted from the bundled resources into a 
 * temporary file and loaded from there. 
 * 
 * To load the library, one must just call `SignalProcessing.load` method. 
 */
public class SignalProcessing {

    /**
     * The temp file name keeps the library's extension, so "libsigproc.so" becomes a prefix like
     * "libsigproc" plus the suffix ".so".
     */
    private static File extractNativeLib(String lib_name) throws IOException{
        OutputStream out = null; 
        try {
            File temp = File.createTempFile(
                    lib_name.substring(0, lib_name.lastIndexOf("."))
                    , "."+lib_name.substring(lib_name.lastIndexOf(".")+1, lib_name.length())); 
            // Ensure that files get removed when application terminates
            temp.deleteOnExit();
        
            // Copy the resource into the temporary file
            out = new FileOutputStream(temp);
            // The name is passed unchanged, so it resolves relative to this class's package unless
            // it starts with "/".
            InputStream in = SignalProcessing.class.getResourceAsStream(lib_name);
        
            if (in == null) {
                throw new IOException("Could not find native resource " + lib_name);
            }
        
            byte[] buffer = new byte[1024];
            int read;
        
            // Reads until read returns 0 or -1. Any read failure propagates as an IOException.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
        
            return temp;
        } finally {
            // If createTempFile throws, out is still null, so this close would raise a
            // NullPointerException that hides the original error.
            out.close();
        }
    }

    public static void load() throws NativeLoadingException {
        // Android is detected through the vendor URL. When the property is missing, the empty
        // default makes this false.
        boolean isAndroid = System.getProperty("java.vendor.url","").contains("android");
        // If os.name is absent, this throws a NullPointerException.
        boolean isLinux = System.getProperty("os.name").contains("nux"); 
        if(isAndroid){
            // On Android the library is resolved by name from the APK's native libraries, with no
            // extraction step.
            System.loadLibrary("sigproc");
        } else if(isLinux){
            String fileName = System.mapLibraryName("sigproc");
    
            try{
                System.load(extractNativeLib(fileName).getAbsolutePath());
            }catch (IOException e){
                throw new NativeLoadingException("Error loading native library.", e); 
            }catch (UnsatisfiedLinkError e) {
                throw new NativeLoadingException("Error loading native library.", e); 
            }
        } else {
            // Relies on sun.arch.data.model, which only some JVMs set. When it is absent, this
            // throws a NullPointerException.
            boolean is64bit = System.getProperty("sun.arch.data.model").contains("64");
            String fileName = is64bit ? System.mapLibraryName("sigproc64") : System.mapLibraryName("sigproc32"); 
    
            try{
                System.load(extractNativeLib(fileName).getAbsolutePath());
            }catch (IOException e){
                throw new NativeLoadingException("Error loading native library.", e); 
            }catch (UnsatisfiedLinkError e) {
                throw new NativeLoadingException("Error loading native library.", e); 
            }
        }
    }
}
