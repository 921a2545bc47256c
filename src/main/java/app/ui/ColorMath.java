/*
 * Small view helpers: sRGB and linear conversions used to blend two ARGB colors, a short identity
 * string for an object, and a lookup of a toolbar's child TextView by its text.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ColorMath {
	/**
	 * Standard sRGB decoding of one channel in 0..1, linear below 0.04045 and a 2.4 power above;
	 * for example 0.5 gives about 0.214, which toGamma maps back to 0.5.
	 */
	public static float toLinear(float f) {
		return f <= 0.04045F ? f / 12.92F : (float) Math.pow((f + 0.055F) / 1.055F, 2.4000000953674316D);
	}

	public static float toGamma(float f) {
		return f <= 0.0031308F ? f * 12.92F : (float) (Math.pow(f, 0.4166666567325592D) * 1.0549999475479126D - 0.054999999701976776D);
	}

	// Appends the short class name, '{' and the identity hash of the object.
	public static void appendIdentity(Object obj, StringBuilder builder) {
		String text;
		if (obj == null) {
			text = "null";
		} else {
			String name = obj.getClass().getSimpleName();
			// Anonymous classes have an empty simple name, so the part after the last dot is used,
			// for example Foo$1 from a.b.Foo$1. A name with no dot is kept whole.
			if (name.length() <= 0) {
				String fullName = obj.getClass().getName();
				name = fullName;
				int lastDot = fullName.lastIndexOf('.');
				if (lastDot > 0) {
					name = fullName.substring(lastDot + 1);
				}
			}

			builder.append(name);
			builder.append('{');
			text = Integer.toHexString(System.identityHashCode(obj));
		}

		builder.append(text);
	}

	// Interpolates the color channels in linear space, the alpha channel directly.
	public static int blendColors(float fraction, int startColor, int endColor) {
		// Equal colors skip the conversion round trip.
		if (startColor == endColor) {
			return startColor;
		} else {
			// Each channel is taken by shift and mask and scaled to 0..1, so 0x80FF0000 gives
			// alpha 128/255, about 0.502, and red toLinear(1.0), which is 1.0.
			float startAlpha = (float)(startColor >> 24 & 255) / 255.0F;
			float startRed = toLinear((float)(startColor >> 16 & 255) / 255.0F);
			float startGreen = toLinear((float)(startColor >> 8 & 255) / 255.0F);
			float startBlue = toLinear((float)(startColor & 255) / 255.0F);
			float endRed = toLinear((float)(endColor >> 16 & 255) / 255.0F);
			float endGreen = toLinear((float)(endColor >> 8 & 255) / 255.0F);
			float endBlue = toLinear((float)(endColor & 255) / 255.0F);
			float alpha = MathUtils.lerp((float)(endColor >> 24 & 255) / 255.0F, startAlpha, fraction, startAlpha);
			float red = MathUtils.lerp(endRed, startRed, fraction, startRed);
			float green = MathUtils.lerp(endGreen, startGreen, fraction, startGreen);
			float blue = MathUtils.lerp(endBlue, startBlue, fraction, startBlue);
			return Math.round(alpha * 255.0F) << 24
				| Math.round(toGamma(red) * 255.0F) << 16
				| Math.round(toGamma(green) * 255.0F) << 8
				| Math.round(toGamma(blue) * 255.0F);
		}
	}

	public static TextView find(Toolbar group, CharSequence target) {
		int i = 0;

		// Only direct children are checked, and the first TextView with equal text wins; null
		// means no match.
		while (i < group.getChildCount()) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				TextView tv = (TextView) child;
				if (TextUtils.equals(tv.getText(), target)) {
					return tv;
				}
			}

			i++;
		}

		return null;
	}
}
