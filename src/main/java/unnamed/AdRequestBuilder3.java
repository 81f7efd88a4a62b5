/*
 * Fills in an xu0 record held by the inherited xs0 base, starting from the xu0.W0() value passed
 * to the superclass. Every mutating method first calls the inherited b() and then hands its
 * argument to a static xu0 method together with the field b cast to xu0, so b() runs before each
 * write. Setters for nested object values also OR a distinct bit into an int read by xu0.o and
 * written back by xu0.z, so that int records which of those values were set. Enum setters store
 * the enum's number, and the two getters read without calling b().
 */
package unnamed;

import ads_mobile_sdk.bb2;
import ads_mobile_sdk.by0;
import ads_mobile_sdk.ce2;
import ads_mobile_sdk.e12;
import ads_mobile_sdk.ik3;
import ads_mobile_sdk.mc2;
import ads_mobile_sdk.on1;
import ads_mobile_sdk.ou0;
import ads_mobile_sdk.qu0;
import ads_mobile_sdk.vv2;
import ads_mobile_sdk.wr;
import ads_mobile_sdk.xj1;
import ads_mobile_sdk.a92;
import ads_mobile_sdk.g03;
import ads_mobile_sdk.hi1;
import ads_mobile_sdk.ih0;
import ads_mobile_sdk.j;
import ads_mobile_sdk.jh0;
import ads_mobile_sdk.k83;
import ads_mobile_sdk.l81;
import ads_mobile_sdk.oa;
import ads_mobile_sdk.pu0;
import ads_mobile_sdk.ru0;
import ads_mobile_sdk.su0;
import ads_mobile_sdk.tr;
import ads_mobile_sdk.tu0;
import ads_mobile_sdk.uu0;
import ads_mobile_sdk.vu0;
import ads_mobile_sdk.xs0;
import ads_mobile_sdk.xu0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequestBuilder3 extends xs0 {

    public AdRequestBuilder3() {
        // The object from xu0.W0() becomes the base's field b, which every setter below casts to
        // xu0 and writes into.
        super(xu0.W0());
    }

    public final void setPayload(oa value) {
        // this.b is read only after b() returns, so the write goes to whatever object b() leaves
        // in that field rather than to a reference taken earlier.
        b();
        xu0 builder = (xu0) this.b;
        xu0.u(builder, value);
        // Bit 4096 marks the payload as set; the OR keeps bits from earlier calls, so setContext
        // then setPayload turn a mask of 0 into 8 and then 8 | 4096 = 4104.
        xu0.z(builder, ((xu0.o(builder)) | 4096));
    }

    public final void setSlotIndex(int value) {
        b();
        // Primitive setters such as this one pass the value straight to xu0, with no null check
        // and no mask bit.
        xu0.p0((xu0) this.b, value);
    }

    public final void setContext(on1 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.c0(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 8));
    }

    public final void setStatusCode(ou0 value) {
        b();
        xu0 builder = (xu0) this.b;
        // getNumber() converts the enum to the int that xu0.A stores; a null value throws
        // NullPointerException here, after b() has run but before xu0.A is reached.
        int intValue = value.getNumber();
        xu0.A(builder, intValue);
    }

    public final void setTimestampMillis(long value) {
        b();
        xu0.J0((xu0) this.b, value);
    }

    public final void setKind(pu0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.d0(builder, intValue);
    }

    public final void setSessionId(String value) {
        b();
        xu0 builder = (xu0) this.b;
        // getClass() is called only for its effect: a null value throws NullPointerException here,
        // so xu0.y is never handed null.
        value.getClass();
        xu0.y(builder, value);
    }

    public final void setLevel(qu0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.O(builder, intValue);
    }

    public final void setMode(ru0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.P(builder, intValue);
    }

    public final void setExtras(tr value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.D(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 8192));
    }

    public final void setEnabled(boolean value) {
        b();
        xu0.V0((xu0) this.b, value);
    }

    public final void setRetryCount(int value) {
        b();
        xu0.q0((xu0) this.b, value);
    }

    public final void setDurationMillis(long value) {
        b();
        xu0.N0((xu0) this.b, value);
    }

    public final void setRequestId(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.B(builder, value);
    }

    public final void setBatchSize(int value) {
        b();
        xu0.C0((xu0) this.b, value);
    }

    public final void setStartTimeMillis(long value) {
        b();
        xu0.O0((xu0) this.b, value);
    }

    public final void setAppVersion(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.C(builder, value);
    }

    public final void setNetworkType(tu0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.r0(builder, intValue);
    }

    public final void setPriority(int value) {
        b();
        xu0.M0((xu0) this.b, value);
    }

    public final void setErrorType(uu0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.A0(builder, intValue);
    }

    public final void setOffsetMillis(long value) {
        b();
        xu0.Q0((xu0) this.b, value);
    }

    public final void setCategory(vu0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.G0(builder, intValue);
    }

    public final void setLocale(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.G(builder, value);
    }

    public final void setEndTimeMillis(long value) {
        b();
        xu0.R0((xu0) this.b, value);
    }

    public final void setDeviceInfo(vv2 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.z0(builder, value);
        // Bit 2 marks device info; calling this setter twice ORs the same bit again, so the mask
        // does not change on the second call.
        xu0.z(builder, ((xu0.o(builder)) | 2));
    }

    public final void setCountryCode(String value) {
        b();
        xu0 builder = (xu0) this.b;
        // Like setTag, setOrigin, setTitle, setSchemaVersion, setUrl and setAuthor, this setter
        // makes no getClass() call, so a null value is passed on to xu0.I as is.
        xu0.I(builder, value);
    }

    public final void setAdSize(wr value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.F(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 256));
    }

    public final void setPackageName(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.M(builder, value);
    }

    public final void setBundleId(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.s(builder, value);
    }

    public final void setVersionName(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.Q(builder, value);
    }

    public final void setModel(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.U(builder, value);
    }

    public final void addAllValues(ArrayList values) {
        b();
        xu0 builder = (xu0) this.b;
        // The list returned now is cast to j to read its flag a and to xj1 to copy it, so a list
        // of any other class throws ClassCastException here.
        RepeatedList current = xu0.p(builder);
        // Replace the list with a copy of doubled capacity unless its flag is set
        if(!((j) current).a) {
            xj1 valueList = (xj1) current;
            // The copy is sized from the current count c, so with c = 5 the call is a(10), and
            // xu0.N stores the result in place of the old list.
            xu0.N(builder, valueList.a(valueList.c*2));
        }
        // xu0.p is read again instead of reusing current, because xu0.N may just have swapped in a
        // new list and the values must go into the one now stored.
        CollectionUtils4.addAll(values, xu0.p(builder));
    }

    public final void setBrand(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.a0(builder, value);
    }

    public final void setTestMode(boolean value) {
        b();
        xu0.S((xu0) this.b, value);
    }

    public final void setSdkVersion(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.Z(builder, value);
    }

    public final void setWidth(int value) {
        b();
        xu0.J((xu0) this.b, value);
    }

    public final void setUserAgent(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.h0(builder, value);
    }

    public final void setSizeBytes(long value) {
        b();
        xu0.H((xu0) this.b, value);
    }

    public final void setRegion(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.o0(builder, value);
    }

    public final void setDeviceId(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.t(builder, value);
    }

    public final void setTag(String value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.s0(builder, value);
    }

    public final void setOptedOut(boolean value) {
        b();
        xu0.V((xu0) this.b, value);
    }

    public final void setLanguage(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.t0(builder, value);
    }

    public final void setHeight(int value) {
        b();
        xu0.b0((xu0) this.b, value);
    }

    public final void setChannel(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.u0(builder, value);
    }

    public final void setSource(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.v0(builder, value);
    }

    public final void setOrigin(String value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.I0(builder, value);
    }

    public final void setTrigger(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.w0(builder, value);
    }

    public final void setDescription(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.P0(builder, value);
    }

    public final void setCreatedAtMillis(long value) {
        b();
        xu0.Y((xu0) this.b, value);
    }

    public final void setProvider(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.x0(builder, value);
    }

    public final void setTitle(String value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.S0(builder, value);
    }

    public final void setMediaUrl(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.v(builder, value);
    }

    public final void setToken(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.B0(builder, value);
    }

    public final void setSchemaVersion(String value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.D0(builder, value);
    }

    public final void setUrl(String value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.T0(builder, value);
    }

    public final void setDebug(boolean value) {
        b();
        xu0.W((xu0) this.b, value);
    }

    public final void setKey(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.F0(builder, value);
    }

    public final void setCount(int value) {
        b();
        xu0.r((xu0) this.b, value);
    }

    public final void setTotalBytes(long value) {
        b();
        xu0.E((xu0) this.b, value);
    }

    public final List getValuesList() {
        // Reads without calling b() and returns a read-only view of the list stored at call time;
        // if addAllValues later replaces that list, an earlier view keeps showing the old one.
        return Collections.unmodifiableList(xu0.p((xu0) this.b));
    }

    public final void setDetails(a92 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.k0(builder, value);
        // Bit 65536 is the highest mask bit used here; setAdInfo uses 32768 and setNetwork 16384,
        // so each nested value has its own bit and none overlap.
        xu0.z(builder, ((xu0.o(builder)) | 65536));
    }

    public final void setVariant(int value) {
        b();
        xu0.f0((xu0) this.b, value);
    }

    public final void setAdInfo(bb2 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.l0(builder, value);
        // OR-ing 32768 into a mask of 65536 left by setDetails gives 98304, keeping both values
        // marked.
        xu0.z(builder, ((xu0.o(builder)) | 32768));
    }

    public final void setUptimeMillis(long value) {
        b();
        xu0.j0((xu0) this.b, value);
    }

    public final void setIdentity(by0 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.R(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 4));
    }

    public final void setAction(String value) {
        b();
        xu0 builder = (xu0) this.b;
        value.getClass();
        xu0.w(builder, value);
    }

    public final void setAppInfo(ce2 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.n0(builder, value);
        // Bit 64 marks app info; as with the other nested setters, the value is stored first and
        // the mask updated after.
        xu0.z(builder, ((xu0.o(builder)) | 64));
    }

    public final void setVisible(boolean value) {
        b();
        xu0.H0((xu0) this.b, value);
    }

    public final void setGeometry(e12 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.g0(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 128));
    }

    public final void setHeader(g03 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.E0(builder, value);
        // Bit 1 is the lowest mask bit; after setDeviceInfo leaves a mask of 2, this call makes it
        // 2 | 1 = 3.
        xu0.z(builder, ((xu0.o(builder)) | 1));
    }

    public final String getName() {
        // Unlike the setters, this reads through xu0.q without calling b() first.
        return xu0.q((xu0) this.b);
    }

    public final void setMetadata(hi1 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.X(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 16));
    }

    public final void setEventType(ih0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.K(builder, intValue);
    }

    public final void setFlags(int value) {
        b();
        xu0.e0((xu0) this.b, value);
    }

    public final void setConfig(ik3 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.U0(builder, value);
        // Bit 512 marks the config; if setSessionInfo ran first with 1024, the mask becomes 1024 |
        // 512 = 1536.
        xu0.z(builder, ((xu0.o(builder)) | 512));
    }

    public final void setStatus(jh0 value) {
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        // The jh0 number, not the enum object, is what xu0.L receives, so a null value fails at
        // getNumber() before anything is stored.
        xu0.L(builder, intValue);
    }

    public final void setUpdatedAtMillis(long value) {
        b();
        xu0.y0((xu0) this.b, value);
    }

    public final void setNetwork(k83 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.L0(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 16384));
    }

    public final void setAuthor(String value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.x(builder, value);
    }

    public final void setTiming(l81 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.T(builder, value);
        // Bit 2048 marks timing, one bit below the 4096 used by setPayload, so the two never
        // collide.
        xu0.z(builder, ((xu0.o(builder)) | 2048));
    }

    public final void setCompressed(boolean value) {
        b();
        xu0.K0((xu0) this.b, value);
    }

    public final void setSessionInfo(mc2 value) {
        b();
        xu0 builder = (xu0) this.b;
        xu0.m0(builder, value);
        xu0.z(builder, ((xu0.o(builder)) | 1024));
    }

    public final void setPlatformAndroid() {
        // The value is fixed to OS_ANDROID and chosen before b() runs; its number is then stored
        // by xu0.i0 in the same way as in the other enum setters.
        su0 value = su0.OS_ANDROID;
        b();
        xu0 builder = (xu0) this.b;
        int intValue = value.getNumber();
        xu0.i0(builder, intValue);
    }
}
