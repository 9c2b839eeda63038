/*
 * Collects small stateless static helpers: string building with StringBuilder or +, simple
 * arithmetic, reading a binder from a Parcel, logging, and testing the ads model's status. None of
 * the helpers call one another. NativeAdActivity uses isAddStatus to compare the configured ad
 * network.
 */
package app.util.strings;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.stickersforwhatsapp.model.AdsModel;

import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {
    /**
     * Reads the strong binder and then recycles the parcel, so the caller must not touch the
     * parcel after this call.
     */
    public static IBinder unwrapBinder(Parcel parcel) {
        IBinder result = parcel.readStrongBinder();
        parcel.recycle();
        return result;
    }


    /**
     * initialCapacity only presizes the builder, and a longer result makes it grow. For example,
     * capacity 4 with "id=" and 12345 still gives "id=12345".
     */
    public static String concatWithInt(final int initialCapacity, final String initial, final int suffix) {
        return new StringBuilder(initialCapacity).append(initial).append(suffix).toString();
    }

    /**
     * Joins the parts in order with no extra separator; for example, "r", 3, ":" and 7 give
     * "r3:7".
     */
    public static String concatWithInts(final int initialCapacity, final String initial, final int first, final String delimiter, final int last) {
        return new StringBuilder(initialCapacity).append(initial).append(first).append(delimiter).append(last).toString();
    }

    /** Builds a string from an initial value and a long, using the given capacity. */
    public static String concatWithLong(
            final int initialCapacity,
            final String initialValue,
            final long longValue) {
        return new StringBuilder(initialCapacity).append(initialValue).append(longValue).toString();
    }

    /** Builds a string from an initial value, a long, and a trailing string. */
    public static String concatWithLongs(
            final int initialCapacity,
            final String initial,
            final long longValue,
            final String suffix) {
        return new StringBuilder(initialCapacity).append(initial).append(longValue).append(suffix).toString();
    }

    /**
     * Maps a value from one range to another. For value 5, inStart 2, scale 3 and outStart 1, (5 -
     * 2) * 3 + 1 gives 10.
     */
    public static float scaleAndOffset(final float value, final float inStart, final float scale, final float outStart) {
        return (value - inStart) * scale + outStart;
    }

    /**
     * Uses int arithmetic, so a sum past Integer.MAX_VALUE wraps to a negative number without any
     * error.
     */
    public static int sumInts(final int a, final int b, final int c, final int d) {
        return a + b + c + d;
    }

    /**
     * Returns the whole content of the builder, including anything it held before. rv must be
     * non-null because its getters are called.
     */
    public static String appendRecyclerInfo(final RecyclerView rv, final StringBuilder sb) {
        sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext());
        return sb.toString();
    }

    /**
     * The simple name appears twice, once before middle and once after it. An anonymous class has
     * an empty simple name, so only middle and suffix remain.
     */
    public static String appendSimpleNames(final Class<?> cls, final StringBuilder sb, final String middle, final String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(middle);
        sb.append(cls.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    /** @return {@code s + n} */
    public static String concatStringInt(final String s, final int n) { return s + n; }

    /** @return {@code s + t} */
    public static String concatUri(final String s, final Uri t) { return s + t; }

    /** @return {@code s + t + u} */
    public static String concatWithObject(final String s, final Fragment t, final String u) { return s + t + u; }

    /** @return {@code s + t} */
    public static String concatStrings(final String s, final String t) { return s + t; }

    /** @return {@code s + t + u} */
    public static String concatThree(final String s, final String t, final String u) { return s + t + u; }

    /** @return {@code s + t} */
    public static String concatType(final String s, final Type t) { return s + t; }

    /**
     * Like the other append helpers, this one changes the caller's builder and returns all of its
     * text, not only the part just added.
     */
    public static String appendTwo(final StringBuilder sb, final String a, final String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(final StringBuilder sb, final String a, final String b, final String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** @return {@code String.valueOf(t).length() + n} */
    public static int lengthPlus(final String t, final int n) { return String.valueOf(t).length() + n; }

    public static String appendFour(final StringBuilder sb, final String a, final String b, final String c, final String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * The position description comes first, and message follows it directly with no separator.
     */
    public static String appendPosition(
            final XmlPullParser parser, final StringBuilder sb, final String message) {
        sb.append(parser.getPositionDescription());
        sb.append(message);
        return sb.toString();
    }

    /**
     * Returns the builder itself, so callers can keep appending; the capacity only presizes it.
     */
    public static StringBuilder createBuilder(final int capacity, final String a, final int b, final String c, final int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderFrom(final String initial) { return new StringBuilder().append(initial); }

    public static StringBuilder newBuilderWith(final String start, final int middle, final String end) {
        return new StringBuilder().append(start).append(middle).append(end);
    }

    public static StringBuilder newBuilderPair(final String first, final String second) {
        return new StringBuilder().append(first).append(second);
    }
    /**
     * The message is a, b and c joined with no separator. The tag is the last parameter here, not
     * the first as in Log.w.
     */
    public static void logWarning(
            final int capacity,
            final String a,
            final String b,
            final String c,
            final String tag) {
        Log.w(tag, new StringBuilder(capacity).append(a).append(b).append(c).toString());
    }
    public static void appendChar(
            final StringBuilder builder, final String start, final char middle, final String end) {
        builder.append(start);
        builder.append(middle);
        builder.append(end);
    }
    public static void appendLong(
            final StringBuilder builder,
            final String start,
            final long middle,
            final String end) {
        builder.append(start);
        builder.append(middle);
        builder.append(end);
    }
    public static void appendAll(
            final StringBuilder builder, final String s1, final String s2, final String s3, final String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }
    /**
     * Overflow wraps, because the arithmetic is in int. For key "a", whose hashCode is 97, seed 3
     * and mul 2 give 200. A null key throws NullPointerException.
     */
    public static int hashMix(final String key, final int seed, final int mul) {
        return (key.hashCode() + seed) * mul;
    }
    /**
     * Compares the raw add_status exactly and case-sensitively, without the id-format switch that
     * NativeAdActivity applies. equals is called on the status, so both the data model and the
     * status must be non-null.
     */
    public static boolean isAddStatus(final AdsModel model, final String expected) {
        return model.getDataModel().getAdd_status().equals(expected);
    }
    /**
     * Logs the message and cause under the tag "Ads", then returns a new RemoteException that
     * carries neither of them. The caller must throw it for it to have any effect.
     */
    public static RemoteException logAndCreateRemoteException(final String message, final Throwable throwable) {
        Log.e("Ads", message, throwable);
        return new RemoteException();
    }}
