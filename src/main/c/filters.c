/*
 * Running the filters: SimpleFilter (one design, direct form II transposed) and CombinedFilter (its children
 * in turn, sample by sample, or forward and backward over a whole signal).
 */
#include <stdlib.h>
#include <string.h>

#include "sigproc.h"

sp_simple *sp_simple_new(const sp_coeffs *c)
{
    sp_simple *f = malloc(sizeof *f);
    if (!f)
        return NULL;
    f->c = *c;
    f->c.s = malloc(c->n * sizeof *c->s);
    f->z = calloc(c->n, sizeof *f->z);
    if (!f->c.s || !f->z) {
        sp_simple_free(f);
        return NULL;
    }
    memcpy(f->c.s, c->s, c->n * sizeof *c->s);
    return f;
}

double sp_simple_filter(sp_simple *f, double x)
{
    for (int i = 0; i < f->c.n; i++) {
        const sp_biquad *s = &f->c.s[i];
        double *z = f->z[i];
        double y = s->b0 * x + z[0];
        z[0] = s->b1 * x - s->a1 * y + z[1];
        z[1] = s->b2 * x - s->a2 * y;
        x = y;
    }
    return x;
}

/* Puts each section in the state it settles to under a constant input x; returns the output it settles to. */
static double simple_settle(sp_simple *f, double x)
{
    for (int i = 0; i < f->c.n; i++) {
        const sp_biquad *s = &f->c.s[i];
        double y = x * (s->b0 + s->b1 + s->b2) / (1.0 + s->a1 + s->a2);
        f->z[i][1] = s->b2 * x - s->a2 * y;
        f->z[i][0] = s->b1 * x - s->a1 * y + f->z[i][1];
        x = y;
    }
    return x;
}

void sp_simple_reset(sp_simple *f)
{
    memset(f->z, 0, f->c.n * sizeof *f->z);
}

void sp_simple_free(sp_simple *f)
{
    if (f) {
        free(f->c.s);
        free(f->z);
    }
    free(f);
}

sp_combined *sp_combined_new(void)
{
    sp_combined *f = calloc(1, sizeof *f);
    if (f)
        f->activated = 1;
    return f;
}

int sp_combined_add(sp_combined *f, int type, void *child)
{
    if (type != SP_SIMPLE && type != SP_COMBINED)
        return LIBSIGPROC_GENERIC_ERROR;
    if (f->n == f->cap) {
        int cap = f->cap ? 2 * f->cap : 4;
        sp_child *grown = realloc(f->child, cap * sizeof *grown);
        if (!grown)
            return LIBSIGPROC_MEM_ALLOC_ERROR;
        f->child = grown;
        f->cap = cap;
    }
    f->child[f->n].type = type;
    f->child[f->n].f = child;
    f->n++;
    return LIBSIGPROC_SUCCESS;
}

double sp_combined_filter(sp_combined *f, double x)
{
    if (!f->activated)
        return x;
    for (int i = 0; i < f->n; i++)
        x = f->child[i].type == SP_SIMPLE ? sp_simple_filter(f->child[i].f, x) : sp_combined_filter(f->child[i].f, x);
    return x;
}

static double combined_settle(sp_combined *f, double x)
{
    if (!f->activated)
        return x;
    for (int i = 0; i < f->n; i++)
        x = f->child[i].type == SP_SIMPLE ? simple_settle(f->child[i].f, x) : combined_settle(f->child[i].f, x);
    return x;
}

static int combined_order(const sp_combined *f)
{
    int order = 0;
    for (int i = 0; i < f->n; i++)
        order += f->child[i].type == SP_SIMPLE ? ((sp_simple *)f->child[i].f)->c.order : combined_order(f->child[i].f);
    return order;
}

/*
 * Zero-phase filtering of n samples: the signal is extended at both ends by its odd reflection,
 * 3 * (order + 1) samples long (order <= 0: the filter's own order), then run forward and backward, each
 * pass starting from the state a constant input equal to its first sample settles to. in and out may be
 * the same array. The filter is left reset.
 */
int sp_combined_filtfilt(sp_combined *f, const float *in, float *out, int n, int order)
{
    if (n <= 0)
        return LIBSIGPROC_SUCCESS;
    int pad = 3 * ((order > 0 ? order : combined_order(f)) + 1);
    if (pad > n - 1)
        pad = n - 1;
    int m = n + 2 * pad;
    double *x = malloc(m * sizeof *x);
    if (!x)
        return LIBSIGPROC_MEM_ALLOC_ERROR;
    for (int i = 0; i < pad; i++) {
        x[i] = 2.0 * in[0] - in[pad - i];
        x[pad + n + i] = 2.0 * in[n - 1] - in[n - 2 - i];
    }
    for (int i = 0; i < n; i++)
        x[pad + i] = in[i];
    combined_settle(f, x[0]);
    for (int i = 0; i < m; i++)
        x[i] = sp_combined_filter(f, x[i]);
    combined_settle(f, x[m - 1]);
    for (int i = m - 1; i >= 0; i--)
        x[i] = sp_combined_filter(f, x[i]);
    for (int i = 0; i < n; i++)
        out[i] = (float)x[pad + i];
    free(x);
    sp_combined_reset(f);
    return LIBSIGPROC_SUCCESS;
}

void sp_combined_reset(sp_combined *f)
{
    for (int i = 0; i < f->n; i++) {
        if (f->child[i].type == SP_SIMPLE)
            sp_simple_reset(f->child[i].f);
        else
            sp_combined_reset(f->child[i].f);
    }
}

void sp_combined_free(sp_combined *f)
{
    if (!f)
        return;
    for (int i = 0; i < f->n; i++) {
        if (f->child[i].type == SP_SIMPLE)
            sp_simple_free(f->child[i].f);
        else
            sp_combined_free(f->child[i].f);
    }
    free(f->child);
    free(f);
}
