/*
 * Lets the receiver of ad-slot callbacks be swapped or cleared at any time through setDelegate.
 * Each method copies the field into a local before the null check, so the same non-null reference
 * is used for the check and the call.
 */
package io.presage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forwards every callback to the delegate if one is set, else drops it; d() also runs onDone even
 * when there is no delegate.
 */
public final class BleudeGex implements AffideliceauChablis {
    /**
     * Null means callbacks are dropped; after a replacement, later callbacks go to the new
     * delegate.
     */
    private AffideliceauChablis delegate;
    private Function0<Unit> onDone;
    
    public final void setDelegate(final AffideliceauChablis delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final void a() {
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.a();
        }
    }

    @Override
    public final void a(final int code) {
        // The code passes through unchanged, so the numbers Aveyronnais sends, such as 6 for
        // failed start-up, reach the delegate as they are.
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.a(code);
        }
    }
    
    @Override
    public final void b() {
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.b();
        }
    }
    
    @Override
    public final void c() {
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.c();
        }
    }
    
    @Override
    public final void d() {
        // onDone runs after the delegate, so the delegate sees the load before onDone does.
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.d();
        }
        final Function0<Unit> onDone = this.onDone;
        if (onDone != null) {
            onDone.invoke();
        }
    }
    
    @Override
    public final void e() {
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.e();
        }
    }
    
    @Override
    public final void f() {
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.f();
        }
    }
    
    @Override
    public final void g() {
        final AffideliceauChablis delegate = this.delegate;
        if (delegate != null) {
            delegate.g();
        }
    }
    
    /**
     * Replaces any earlier hook. Only d() invokes it, so it runs on each load success and never on
     * error codes.
     */
    public final void setOnDone(final Function0<Unit> onDone) {
        this.onDone = onDone;
    }
}
