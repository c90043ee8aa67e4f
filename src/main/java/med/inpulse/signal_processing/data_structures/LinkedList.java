/*
 * Wraps a list that lives in native memory and holds only a long handle in the inherited reference
 * field. Element handles coming back from native calls are turned into Java objects by
 * reflectively calling the element class's public constructor that takes a long. Once the handle
 * is zero, which free sets, every operation is skipped or returns null or 0. The inner Iterator
 * keeps its own native handle, starts at the first node, and is released only by its own free;
 * each value() call builds a new Java wrapper.
 */
package med.inpulse.signal_processing.data_structures;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import med.inpulse.signal_processing.core.NativeCode;
import med.inpulse.signal_processing.exceptions.NativeMemoryException;
import med.inpulse.signal_processing.jni.JNIObject;

public class LinkedList<T extends JNIObject> extends JNIObject {
    
    public class Iterator extends JNIObject{
        public Iterator() throws NativeMemoryException{
            super(); 

            // If the list handle is already zero, the iterator's handle is zero too, so done() is
            // true at once and next and value do nothing.
            if(LinkedList.this.getReference() == 0) reference = 0; 
            else{
                reference = _first(LinkedList.this.getReference());

                // A zero result from _first on a live list is reported as a native memory failure.
                if(reference == 0) throw new NativeMemoryException("Failed to initialize iterator."); 
            }

        }

        private native void _free(long ref);
        private native void _next(long ref);
        private native long _first(long ref);
        private native long _value(long ref);
        private native long _position(long ref);
        private native int _done(long list_ref, long ref);

        public void next(){
            if(reference != 0) _next(reference);
        }

        public long position(){
            if(reference == 0) return 0;
            else return _position(reference);
        }

        public T value(){
            if (reference == 0) return null;
            else{
                long ref = _value(reference);

                // Returns null both when the element handle is zero and when getElementObject
                // cannot build the wrapper.
                return ref == 0 ? null : getElementObject(ref); 
            }
        }

        public boolean done(){
            // The native check returns 1 when iteration is finished; any other value means more
            // elements remain.
            return reference == 0 || _done(LinkedList.this.getReference(), reference) == 1; 
        }

        @Override
        public void free(){
            _free(reference);

            // Zeroing the handle turns next, position and value into no-ops and makes done return
            // true.
            reference = 0; 
        }
    }

    /**
     * Looked up once per list; a missing or inaccessible long-taking constructor makes both list
     * constructors throw IllegalArgumentException.
     */
    private Constructor<T> elementConstructor; 
    
   
    public LinkedList(Class<T> elementClass) throws NativeMemoryException{
        super(); 

        this.reference = _init(); 

        // A zero handle from _init is the only allocation-failure signal.
        if(this.reference == 0) throw new NativeMemoryException("Failed to initialize list."); 

        try{
            elementConstructor = elementClass.getConstructor(long.class); 
        }catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Requested element class not suported."); 
        }catch (SecurityException e) {
            throw new IllegalArgumentException("Requested element class not suported."); 
        }
    }

    /**
     * Adopts an existing native handle without checking it; if ref is zero, every operation is a
     * no-op.
     */
    public LinkedList(long ref, Class<T> elementClass){
        super(ref); 

        try{
            elementConstructor = elementClass.getConstructor(long.class); 
        }catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Requested element class not suported."); 
        }catch (SecurityException e) {
            throw new IllegalArgumentException("Requested element class not suported."); 
        } 
    }

    private native long _init(); 
    private native int _add(long ref, long elem_ref); 

    private native int _set(long ref, long index, long elem_ref);
    private native long _get(long ref, long index);

    private native long _remove_at(long ref, long index); 
    private native long _remove_last(long ref);
    private native long _remove_first(long ref); 

    private native long _length(long ref);
    private native void _free(long ref); 


    private T getElementObject(long element_ref){
        T obj; 
        try {
            obj = elementConstructor.newInstance(element_ref);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | SecurityException e) {
            // Reflection failures are printed and turned into null, so callers get null instead of
            // an exception.
            e.printStackTrace();
            obj = null; 
        } 

        return obj; 
    }

    public void set(long index, T obj) throws NativeMemoryException{
        if(reference != 0){
            // obj must not be null, because its handle is read before the native call; error codes
            // other than the two checked below are ignored.
            int error = _set(reference, index, obj.getReference()); 

            if(error == NativeCode.LIBSIGPROC_INDEX_OUT_OF_BOUNDS)
                throw new IndexOutOfBoundsException("Index "+index+" is out of bounds."); 
            else if(error == NativeCode.LIBSIGPROC_MEM_ALLOC_ERROR)
                throw new NativeMemoryException("Failed to allocate memory for new element."); 
        }
    }

    public void add(T obj) throws NativeMemoryException{
        if(reference != 0){
            int error = _add(reference, obj.getReference()); 

            if(error == NativeCode.LIBSIGPROC_MEM_ALLOC_ERROR){
                throw new NativeMemoryException("Failed to allocate memory for new element."); 
            }
        }
    }

    public T get(long index){
        T obj = null; 
        if(reference != 0){
            long element_ref = _get(reference, index); 

            // Any zero element handle, whatever its native cause, is reported as
            // IndexOutOfBoundsException.
            if(element_ref == 0){
                throw new IndexOutOfBoundsException("Index "+index+" is out of bounds."); 
            }else{
                obj = getElementObject(element_ref); 
            }
        }

        return obj; 
    }
    
    public long lenth(){
        return reference==0 ? 0 : _length(reference); 
    }

    public T remove(long index){
        T obj = null; 
        if(reference != 0){
            long element_ref = _remove_at(reference, index); 

            if(element_ref == 0){
                throw new IndexOutOfBoundsException("Index "+index+" is out of bounds."); 
            }else{
                obj = getElementObject(element_ref); 
            }
        }

        return obj; 
    }

    public T removeFirst(){
        T obj = null; 
        if(reference != 0){
            long element_ref = _remove_first(reference); 

            // Unlike remove(index), a zero native result gives null instead of an exception.
            if(element_ref != 0){
                obj = getElementObject(element_ref); 
            }
        }

        return obj; 
    }

    public T removeLast(){

        T obj = null; 
        if(reference != 0){
            long element_ref = _remove_last(reference); 

            if(element_ref != 0){
                obj = getElementObject(element_ref); 
            }
        }

        return obj; 
    }

    public void clear(){
        // The length is read once and each removed element is freed; for length 3, len tests 3, 2
        // and 1 before failing at 0, so removeFirst runs three times.
        long len = lenth();

        while(len-- > 0) removeFirst().free();  
    }

    /**
     * Each call creates a separate Iterator with its own native handle, released only by that
     * iterator's free.
     */
    public LinkedList<T>.Iterator first() throws NativeMemoryException{
        return new Iterator(); 
    }
    
    @Override
    public void free() {
        _free(reference); 
        // After this, lenth returns 0, get and remove return null, and add and set do nothing.
        reference = 0; 
    }
}
