/*
 * Filter design: digital Butterworth low-/high-pass by the bilinear transform with a pre-warped cut-off,
 * and the second-order notch. Both give a cascade of sections (sigproc.h).
 */
#include <math.h>
#include <stdlib.h>

#include "sigproc.h"

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

static sp_coeffs *coeffs_new(int order)
{
    sp_coeffs *c = malloc(sizeof *c);
    if (!c)
        return NULL;
    c->order = order;
    c->n = (order + 1) / 2;
    c->s = calloc(c->n, sizeof *c->s);
    if (!c->s) {
        free(c);
        return NULL;
    }
    return c;
}

/*
 * An order-N Butterworth is N/2 second-order sections, pole pair k having Q = 1 / (2 sin((2k+1) pi / 2N)),
 * and for odd N one first-order section; K = tan(pi fc / fs) pre-warps the cut-off.
 */
int sp_butter(int order, double cutoff, double fs, int band, sp_coeffs **out)
{
    *out = NULL;
    if (order < 1 || fs <= 0 || cutoff <= 0 || cutoff >= fs / 2 || (band != SP_LOW_PASS && band != SP_HIGH_PASS))
        return LIBSIGPROC_GENERIC_ERROR;
    sp_coeffs *c = coeffs_new(order);
    if (!c)
        return LIBSIGPROC_MEM_ALLOC_ERROR;
    double k = tan(M_PI * cutoff / fs);
    int low = band == SP_LOW_PASS;
    for (int i = 0; i < order / 2; i++) {
        double q = 1.0 / (2.0 * sin((2 * i + 1) * M_PI / (2.0 * order)));
        double norm = 1.0 / (1.0 + k / q + k * k);
        sp_biquad *s = &c->s[i];
        s->b0 = low ? k * k * norm : norm;
        s->b1 = low ? 2.0 * s->b0 : -2.0 * s->b0;
        s->b2 = s->b0;
        s->a1 = 2.0 * (k * k - 1.0) * norm;
        s->a2 = (1.0 - k / q + k * k) * norm;
    }
    if (order % 2) {
        double norm = 1.0 / (1.0 + k);
        sp_biquad *s = &c->s[c->n - 1];
        s->b0 = low ? k * norm : norm;
        s->b1 = low ? s->b0 : -s->b0;
        s->a1 = (k - 1.0) * norm;
    }
    *out = c;
    return LIBSIGPROC_SUCCESS;
}

/* Second-order notch at f0 whose -3 dB width is f0 / q. */
int sp_notch(double f0, double fs, double q, sp_coeffs **out)
{
    *out = NULL;
    if (fs <= 0 || f0 <= 0 || f0 >= fs / 2 || q <= 0)
        return LIBSIGPROC_GENERIC_ERROR;
    sp_coeffs *c = coeffs_new(2);
    if (!c)
        return LIBSIGPROC_MEM_ALLOC_ERROR;
    double w0 = 2.0 * M_PI * f0 / fs;
    double gain = 1.0 / (1.0 + tan(w0 / q / 2.0));
    sp_biquad *s = &c->s[0];
    s->b0 = gain;
    s->b1 = -2.0 * gain * cos(w0);
    s->b2 = gain;
    s->a1 = s->b1;
    s->a2 = 2.0 * gain - 1.0;
    *out = c;
    return LIBSIGPROC_SUCCESS;
}

void sp_coeffs_free(sp_coeffs *c)
{
    if (c)
        free(c->s);
    free(c);
}
