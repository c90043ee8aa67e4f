/*
 * libsigproc: the native half of med.inpulse.signal_processing (the filters the blood-pressure path uses).
 *
 * A filter design (FilterCoefficients, the object IIR.Butter/Notch hand back) is a cascade of second-order
 * sections (biquads, a0 = 1); a first-order stage is a section with b2 = a2 = 0. A SimpleFilter runs its own
 * copy of a design in direct form II transposed, in double precision. A CombinedFilter runs its children one
 * after the other and owns them: freeing it frees them.
 */
#ifndef SIGPROC_H
#define SIGPROC_H

/* Status codes, as med.inpulse.signal_processing.core.NativeCode gives them. */
#define LIBSIGPROC_SUCCESS 0
#define LIBSIGPROC_GENERIC_ERROR -1
#define LIBSIGPROC_MEM_ALLOC_ERROR -2

/* Child kinds and bands, as med.inpulse.signal_processing.filters.IIRType gives them. */
#define SP_SIMPLE 0
#define SP_BASELINE 1
#define SP_COMBINED 2
#define SP_LOW_PASS 3
#define SP_HIGH_PASS 4

typedef struct { double b0, b1, b2, a1, a2; } sp_biquad;

typedef struct {
    int order;          /* order of the whole design */
    int n;              /* number of sections */
    sp_biquad *s;
} sp_coeffs;

typedef struct {
    sp_coeffs c;
    double (*z)[2];     /* the two delay values of each section */
} sp_simple;

typedef struct {
    int type;           /* SP_SIMPLE or SP_COMBINED */
    void *f;
} sp_child;

typedef struct {
    int n, cap;
    int activated;      /* when unset, samples pass through unchanged */
    sp_child *child;
} sp_combined;

int sp_butter(int order, double cutoff, double fs, int band, sp_coeffs **out);
int sp_notch(double f0, double fs, double q, sp_coeffs **out);
void sp_coeffs_free(sp_coeffs *c);

sp_simple *sp_simple_new(const sp_coeffs *c);
double sp_simple_filter(sp_simple *f, double x);
void sp_simple_reset(sp_simple *f);
void sp_simple_free(sp_simple *f);

sp_combined *sp_combined_new(void);
int sp_combined_add(sp_combined *f, int type, void *child);
double sp_combined_filter(sp_combined *f, double x);
int sp_combined_filtfilt(sp_combined *f, const float *in, float *out, int n, int order);
void sp_combined_reset(sp_combined *f);
void sp_combined_free(sp_combined *f);

#endif
