/*
 * JNI bindings of med.inpulse.signal_processing.filters: IIR, SimpleFilter and CombinedFilter. Handles are
 * the native pointers; a design or filter that can't be made comes back as 0.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#include "sigproc.h"

#define FN(cls, name) JNICALL Java_med_inpulse_signal_1processing_filters_##cls##__1##name
#define PTR(h) ((void *)(intptr_t)(h))
#define HANDLE(p) ((jlong)(intptr_t)(p))

static void throw_for(JNIEnv *env, int status, const char *what)
{
    const char *cls = status == LIBSIGPROC_MEM_ALLOC_ERROR ? "java/lang/OutOfMemoryError"
                                                           : "java/lang/IllegalArgumentException";
    jclass c = (*env)->FindClass(env, cls);
    if (c)
        (*env)->ThrowNew(env, c, what);
}

/* The band edge is the first cut-off for both bands (the callers pass 0 as the second). */
JNIEXPORT jlong FN(IIR, butter)(JNIEnv *env, jobject self, jint order, jfloat low_cutoff, jfloat high_cutoff,
                                jint samplerate, jint band)
{
    sp_coeffs *c;
    (void)env, (void)self, (void)high_cutoff;
    sp_butter(order, low_cutoff, samplerate, band, &c);
    return HANDLE(c);
}

JNIEXPORT jlong FN(IIR, notch)(JNIEnv *env, jobject self, jfloat freq, jint samplerate, jint quality_factor)
{
    sp_coeffs *c;
    (void)env, (void)self;
    sp_notch(freq, samplerate, quality_factor, &c);
    return HANDLE(c);
}

JNIEXPORT void FN(IIR, free)(JNIEnv *env, jobject self, jlong iir)
{
    (void)env, (void)self;
    sp_coeffs_free(PTR(iir));
}

/* The coefficients carry their own order; the filter keeps a copy of them. */
JNIEXPORT jlong FN(SimpleFilter, init)(JNIEnv *env, jobject self, jint order, jlong coeffs)
{
    (void)env, (void)self, (void)order;
    return HANDLE(sp_simple_new(PTR(coeffs)));
}

JNIEXPORT jfloat FN(SimpleFilter, filter_1data)(JNIEnv *env, jobject self, jlong f, jfloat x)
{
    (void)env, (void)self;
    return (jfloat)sp_simple_filter(PTR(f), x);
}

JNIEXPORT void FN(SimpleFilter, reset)(JNIEnv *env, jobject self, jlong f)
{
    (void)env, (void)self;
    sp_simple_reset(PTR(f));
}

JNIEXPORT void FN(SimpleFilter, free)(JNIEnv *env, jobject self, jlong f)
{
    (void)env, (void)self;
    sp_simple_free(PTR(f));
}

/* The children list grows as they are added; the order is not needed. */
JNIEXPORT jlong FN(CombinedFilter, init)(JNIEnv *env, jobject self, jint order)
{
    (void)env, (void)self, (void)order;
    return HANDLE(sp_combined_new());
}

/* The combined filter takes the child over: it is freed with it. */
JNIEXPORT void FN(CombinedFilter, add)(JNIEnv *env, jobject self, jlong f, jint type, jlong child)
{
    (void)self;
    int status = sp_combined_add(PTR(f), type, PTR(child));
    if (status != LIBSIGPROC_SUCCESS)
        throw_for(env, status, "cannot add a filter of this type");
}

JNIEXPORT jfloat FN(CombinedFilter, filter_1data)(JNIEnv *env, jobject self, jlong f, jfloat x)
{
    (void)env, (void)self;
    return (jfloat)sp_combined_filter(PTR(f), x);
}

/* Filters the whole array into a new one, window_size samples at a time (<= 0: all at once). */
JNIEXPORT jfloatArray FN(CombinedFilter, filter_1array)(JNIEnv *env, jobject self, jlong f, jint window_size,
                                                       jfloatArray array)
{
    (void)self;
    jsize n = (*env)->GetArrayLength(env, array);
    jfloatArray result = (*env)->NewFloatArray(env, n);
    if (!result)
        return NULL;
    jsize window = window_size > 0 && window_size < n ? window_size : n;
    jfloat *buf = malloc((window > 0 ? window : 1) * sizeof *buf);
    if (!buf) {
        throw_for(env, LIBSIGPROC_MEM_ALLOC_ERROR, "filter_array");
        return NULL;
    }
    for (jsize start = 0; start < n; start += window) {
        jsize len = n - start < window ? n - start : window;
        (*env)->GetFloatArrayRegion(env, array, start, len, buf);
        for (jsize i = 0; i < len; i++)
            buf[i] = (jfloat)sp_combined_filter(PTR(f), buf[i]);
        (*env)->SetFloatArrayRegion(env, result, start, len, buf);
    }
    free(buf);
    return result;
}

/* Reads values_in[offset, offset + filt_len), writes values_out[0, filt_len); a range past an array's end
 * throws ArrayIndexOutOfBoundsException. */
JNIEXPORT void FN(CombinedFilter, filter_1filtfilt)(JNIEnv *env, jobject self, jlong f, jfloatArray values_in,
                                                   jint offset, jfloatArray values_out, jint filt_len,
                                                   jint filter_order)
{
    (void)self;
    jfloat *buf = malloc((filt_len > 0 ? filt_len : 1) * sizeof *buf);
    if (!buf) {
        throw_for(env, LIBSIGPROC_MEM_ALLOC_ERROR, "filter_filtfilt");
        return;
    }
    (*env)->GetFloatArrayRegion(env, values_in, offset, filt_len, buf);
    if (!(*env)->ExceptionCheck(env)) {
        int status = sp_combined_filtfilt(PTR(f), buf, buf, filt_len, filter_order);
        if (status != LIBSIGPROC_SUCCESS)
            throw_for(env, status, "filter_filtfilt");
        else
            (*env)->SetFloatArrayRegion(env, values_out, 0, filt_len, buf);
    }
    free(buf);
}

JNIEXPORT jboolean FN(CombinedFilter, get_1activated)(JNIEnv *env, jobject self, jlong f)
{
    (void)env, (void)self;
    return ((sp_combined *)PTR(f))->activated ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void FN(CombinedFilter, set_1activated)(JNIEnv *env, jobject self, jlong f)
{
    (void)env, (void)self;
    ((sp_combined *)PTR(f))->activated = 1;
}

JNIEXPORT void FN(CombinedFilter, unset_1activated)(JNIEnv *env, jobject self, jlong f)
{
    (void)env, (void)self;
    ((sp_combined *)PTR(f))->activated = 0;
}

JNIEXPORT void FN(CombinedFilter, reset)(JNIEnv *env, jobject self, jlong f)
{
    (void)env, (void)self;
    sp_combined_reset(PTR(f));
}

JNIEXPORT void FN(CombinedFilter, free)(JNIEnv *env, jobject self, jlong f)
{
    (void)env, (void)self;
    sp_combined_free(PTR(f));
}
