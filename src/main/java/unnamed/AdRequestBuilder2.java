/*
 * Builder that fills one request message held in the inherited field b, starting from the instance
 * f7.P() supplies. Each setter calls b() first, then casts b to f7 and records two things: the
 * value, through an f7 static setter, and a presence bit, by ORing one power-of-two mask into the
 * word that f7.o reads and f7.t writes. Every setter uses a different bit, and no method here
 * clears a bit, so calling a setter again leaves its bit set.
 */
package unnamed;

import ads_mobile_sdk.e7;
import ads_mobile_sdk.f7;
import ads_mobile_sdk.ni2;
import ads_mobile_sdk.uj1;
import ads_mobile_sdk.x7;
import ads_mobile_sdk.xs0;

public final class AdRequestBuilder2 extends
    xs0 {

  public AdRequestBuilder2() {
    // The message produced by f7.P() is the starting state that every setter below changes.
    super(f7.P());
  }

  public final void setFlagA(boolean value) {
    // Every setter calls b() before it reads this.b, so this.b is read only after that call.
    b();
    f7 instance = (f7) this.b;
    // Example: if the word is 1 (only setValueP called so far), ORing 1048576 gives 1048577, and
    // bit 0 stays set.
    f7.t(instance, f7.o(instance) |
        1048576);
    f7.y(instance, value);
  }

  public final void setLongB(long value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        2048);
    f7.N(instance, value);
  }

  public final void setFlagC(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        16777216);
    f7.z(instance, value);
  }

  public final void setFlagD(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        512);
    f7.A(instance, value);
  }

  public final void setFlagE(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        16);
    f7.C(instance, value);
  }

  public final void setFlagF(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        33554432);
    f7.O(instance, value);
  }

  public final void setLongE(long value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        1024);
    // Of the long setters, only this one stores its value through f7.r; the bit is 1024 (bit 10).
    f7.r(instance, value);
  }

  public final void setMessageF(ni2 value) {
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    // Message setters store the value first and set the bit afterwards; the primitive setters do
    // it the other way round.
    f7.L(instance, value);
    f7.t(instance, f7.o(instance) |
        4096);
  }

  public final void setMessageG(uj1 value) {
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    f7.I(instance, value);
    f7.t(instance, f7.o(instance) |
        256);
  }

  public final void setValueI(x7 value) {
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    // Only the field a of the x7 is stored; a null x7 throws here before bit 2 is set.
    f7.B(instance, value.a);
    f7.t(instance, f7.o(instance) |
        2);
  }

  public final void setStringJ(String value) {
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    // A null string throws here, so neither the bit nor the value changes.
    value.getClass();
    f7.t(instance, f7.o(instance) |
        131072);
    f7.v(instance, value);
  }

  public final void setFlagK(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        4);
    f7.q(instance, value);
  }

  public final AdRequestBuilder2 withStringL(String value) {
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    value.getClass();
    f7.t(instance, f7.o(instance) |
        32);
    f7.F(instance, value);
    return this;
  }

  public final void setLongM(long value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        524288);
    f7.s(instance, value);
  }

  public final void setValueP(x7 value) {
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    f7.M(instance, value.a);
    f7.t(instance, f7.o(instance) |
        1);
  }

  public final void setFlagQ(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        8);
    f7.p(instance, value);
  }

  public final void setLongR(long value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        8192);
    f7.D(instance, value);
  }

  public final void setStringS(String value) {
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    value.getClass();
    f7.t(instance, f7.o(instance) |
        65536);
    f7.K(instance, value);
  }

  public final void setFlagT(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        2097152);
    f7.u(instance, value);
  }

  public final void setSourceGma() {
    // The stored value is the number of the GMA constant, not the enum object, and it is marked by
    // bit 64.
    e7 value = e7.GMA;
    b();
    f7 instance = (f7) this.b;
    instance.getClass();
    f7.E(instance, value.getNumber());
    f7.t(instance, f7.o(instance) |
        64);
  }

  public final void setLongV(long value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        32768);
    f7.G(instance, value);
  }

  public final void setFlagW(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        128);
    f7.w(instance, value);
  }

  public final void setLongX(long value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        16384);
    f7.H(instance, value);
  }

  public final void setFlagY(boolean value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        8388608);
    f7.x(instance, value);
  }

  public final void setLongZ(long value) {
    b();
    f7 instance = (f7) this.b;
    f7.t(instance, f7.o(instance) |
        262144);
    f7.J(instance, value);
  }
}
