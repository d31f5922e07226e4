package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbgb;
import com.google.android.gms.internal.ads.zzbgk;
import com.google.android.gms.internal.ads.zzbid;
import com.google.android.gms.internal.ads.zzbqk;
import com.google.android.gms.internal.ads.zzee;
import com.google.android.gms.internal.ads.zzfne;
import com.google.android.gms.internal.ads.zzfng;
import com.google.android.gms.internal.ads.zzfnn;
import com.google.android.gms.internal.ads.zzfnr;
import com.google.android.gms.internal.ads.zzfof;
import com.google.android.gms.internal.ads.zzhzw;
import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzak;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzas;
import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfa;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdn;
import com.google.android.recaptcha.internal.zzln;
import com.google.firebase.encoders.FieldDescriptor;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class AdsUtils {
    /**
     * Looks up call's name in scope and invokes it when it is bound to a zzai. Any other binding
     * logs a warning and yields null.
     */
    public static zzao callFunction(zzak scope, zzas call, zzg callContext, List args) {
        if (scope.zzj(call.zzc())) {
            zzao value = scope.zzk(call.zzc());
            if (value instanceof zzai) {
                return ((zzai) value).zza(callContext, args);
            }
            Logger2.warning(StringUtils.appendSuffix(call.zzc(), " is not a function"));
            return null;
        }

        // When the name is unbound, only hasOwnProperty is handled. zzh.zza is given the name and
        // 1 before args.get(0) is read. The result is zzao.zzk if the evaluated argument names an
        // entry of scope, else zzao.zzl.
        if ("hasOwnProperty".equals(call.zzc())) {
            zzh.zza("hasOwnProperty", 1, args);
            zzao arg0 = callContext.zza((zzao) args.get(0));
            if (scope.zzj(arg0.zzc())) {
                return zzao.zzk;
            }
            return zzao.zzl;
        }

        String name = call.zzc();
        Logger2.warning(StringUtils.prefixWith("Object has no function ", name));
        return null;
    }

    public static void dispatchMessage(zzbqk webView, String phase, String json) {
        // Builds "phase(json);", so phase "f" and json "{}" give "f({});". A null json is written
        // as "null".
        int size = HtmlBuilder.computeSize(1, String.valueOf(json).length(), phase);
        String script = StringUtils.appendAll(new StringBuilder(size + 2), phase, "(", json, ");");
        webView.zza(script);
    }

    public static void dispatchAfmaEvent(zzbqk webView, String event, JSONObject payload) {
        // The fallback function makes the script do nothing when window.AFMA_ReceiveMessage is
        // undefined.
        StringBuilder sb = StringUtils.buildString(
                "(window.AFMA_ReceiveMessage || function() {})('", event, "',", payload.toString(), ");");
        String script = sb.toString();

        int flag = zze.zza;
        String prefix = "Dispatching AFMA event: ";
        zzo.zzd(prefix.concat(script));

        String script2 = sb.toString();
        webView.zza(script2);
    }

    /**
     * Adds the decimal length of a, counting a minus sign: a = -12 and b = 4 give 7.
     */
    public static int sizeWithDigits(int a, int b) {
        return String.valueOf(a).length() + b;
    }

    public static int sizeWithTagAndLength(int tag, int length, int size) {
        int total = size;
        return zzdn.zzA(tag) + length + total;
    }

    public static int adjustOffset(int base, int sizeDelta, int count, int extra) {
        return base + sizeDelta - count + extra;
    }

    /**
     * Integer division truncates before offset is added: 10 * 3 / 4 + 1 = 8, which is then raised
     * to a minimum of 10.
     */
    public static int scaledAtLeast(int value, int numerator, int denominator, int offset, int minimum) {
        return Math.max(value * numerator / denominator + offset, minimum);
    }

    /**
     * Throws ArithmeticException when value does not fit in an int. For example, 2147483648L casts
     * to -2147483648 and throws.
     */
    public static int toIntExact(long value) {
        int casted = (int) value;
        if (value != casted) {
            throw new ArithmeticException();
        }
        return casted;
    }

    /**
     * The parcel is recycled here, so callers must not use it afterwards.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(binder);
        parcel.recycle();
        return wrapper;
    }

    public static FieldDescriptor.Builder buildNamedField(int value, FieldDescriptor.Builder builder, String name) {
        zzay prop = new zzay();
        prop.zza(value);
        FieldDescriptor tmp = builder.withProperty(prop.zzb()).build();
        return FieldDescriptor.builder(name);
    }

    public static FieldDescriptor addIntProperty(int value, FieldDescriptor.Builder builder) {
        zzay prop = new zzay();
        prop.zza(value);
        return builder.withProperty(prop.zzb()).build();
    }

    /**
     * zzh.zza gets the enum name and count first. An index outside the list then throws from
     * list.get.
     */
    public static Object getArgument(zzbk enumValue, int count, List list, int index) {
        zzh.zza(enumValue.name(), count, list);
        return list.get(index);
    }

    public static String appendJoined(StringBuilder sb, String prefix, int value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static void applyIntProperty(int value, FieldDescriptor.Builder builder) {
        zzay prop = new zzay();
        prop.zza(value);
        FieldDescriptor tmp = builder.withProperty(prop.zzb()).build();
    }

    /**
     * When key2 equals key, extra replaces value.
     */
    public static void putTwoEntries(int value, HashMap map, String key, int extra, String key2) {
        map.put(key, value);
        map.put(key2, extra);
    }

    public static int sizeWithTagAndValue(int tag, int length, int size) {
        int total = size;
        return zzhzw.zzA(tag) + length + total;
    }

    public static void putCurrentTime(Bundle bundle, String key) {
        long now = zzt.zzk().currentTimeMillis();
        bundle.putLong(key, now);
    }

    public static void logMessage(String message, String prefix, String tag) {
        // A null message is written as "null".
        String full = prefix.concat(String.valueOf(message));
        zzee.zzc(tag, full);
    }

    public static int sumFive(int a, int b, int c, int d, int e) {
        return a + b + c + d + e;
    }

    public static FieldDescriptor.Builder buildNamedFieldFromFa(int value, FieldDescriptor.Builder builder, String name) {
        zzfa prop = new zzfa();
        prop.zza(value);
        FieldDescriptor tmp = builder.withProperty(prop.zzb()).build();
        return FieldDescriptor.builder(name);
    }

    public static FieldDescriptor addIntPropertyFromFa(int value, FieldDescriptor.Builder builder) {
        zzfa prop = new zzfa();
        prop.zza(value);
        return builder.withProperty(prop.zzb()).build();
    }

    public static void applyIntPropertyFromFa(int value, FieldDescriptor.Builder builder) {
        zzfa prop = new zzfa();
        prop.zza(value);
        FieldDescriptor tmp = builder.withProperty(prop.zzb()).build();
    }

    /**
     * Each quotient truncates before doubling: 7 / 2 gives 3 + 3, so value 7 with bonus 0 returns
     * 6.
     */
    public static int halveAndAdd(int value, int divisor, int bonus) {
        int half = value / divisor;
        return half + half + bonus;
    }

    public static int sizeWithTagAndOffset(int tag, int length, int size) {
        int total = size;
        return zzln.zzA(tag) + length + total;
    }

    // Wire type 4 ends a group; wire type 3 counts only when startGroup is set
    public static boolean shouldSkipGroup(int tag, boolean startGroup) {
        // Low three bits of the tag: tag 11 gives 3 and tag 12 gives 4.
        int wireType = tag & 7;
        if (wireType != 4) {
            return startGroup && wireType == 3;
        }
        return true;
    }

    /**
     * Returns a zzfng only when zzfnr.zza() holds and the flag for the type is on. Unlisted types
     * and disabled flags give a zzfof.
     */
    public static zzfne createSignalGenerator(Context context, int signalType) {
        if (zzfnr.zza()) {
            // Cases are offset by 2: signalType 7 reads zzbid.zzb, and case 110 is signalType 112.
            int code = signalType - 2;
            boolean enabled;

            switch (code) {
                case 20:
                case 21:
                    enabled = ((Boolean) zzbid.zze.zze()).booleanValue();
                    break;
                case 2:
                case 3:
                case 6:
                case 7:
                case 8:
                    enabled = ((Boolean) zzbid.zzc.zze()).booleanValue();
                    break;
                case 5:
                    enabled = ((Boolean) zzbid.zzb.zze()).booleanValue();
                    break;
                case 110: {
                    zzbgb key = zzbgk.zzkh;
                    zzbd d = zzbd.zzc();
                    enabled = ((Boolean) d.zzd(key)).booleanValue();
                    break;
                }
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    enabled = ((Boolean) zzbid.zzd.zze()).booleanValue();
                    break;
                default: {
                    return new zzfof();
                }
            }

            if (enabled) {
                return new zzfng(context, signalType);
            }
        }

        return new zzfof();
    }

    public static zzfne createSignalGeneratorWithConfig(Context context, int signalType, int version, zzm request) {
        zzfne adSig = createSignalGenerator(context, signalType);

        // Only a zzfng is configured; a zzfof is returned as built.
        boolean isPreGenerated = adSig instanceof zzfng;
        if (isPreGenerated) {
            zzfng preGenerated = (zzfng) adSig;
            preGenerated.zza();
            preGenerated.zzp(version);

            preGenerated.zzf(zzaa.zzd(request.zzm));

            String s;
            // zze is called only when zzfnn.zza accepts request.zzp_2.
            if (zzfnn.zza(s = request.zzp_2)) {
                preGenerated.zze(s);
            }
        }

        return adSig;
    }
}
