// Part of the stand-in for the card-scan SDK (no vendor recognition service here): reads a business
// card from a photo by the QR code printed on it. The code is decoded with ZXing and its text read
// as a vCard (the format of the app's own QR business card, TwoDimensionalCodeCardActivity) or a
// MECARD. A photo without such a code yields no card.
package cn.meldetro.uploadSdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

final class MkxCardReader {

    /** Photos are scaled down to at most this many pixels on the long side before decoding. */
    private static final int MAX_SIDE = 2048;

    private MkxCardReader() {
    }

    /** The QR text on the image, or null when the image can't be read or holds no code. */
    static String decodeQrText(File image) {
        Bitmap bitmap = decodeScaled(image);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        BinaryBitmap[] attempts = {
                new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source)),
        };
        for (BinaryBitmap attempt : attempts) {
            try {
                Result result = reader.decode(attempt, hints);
                return result.getText();
            } catch (ReaderException e) {
                reader.reset();
            }
        }
        return null;
    }

    private static Bitmap decodeScaled(File image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(image.getPath(), options);
    }

    /** The card held in a vCard or MECARD text, or null when the text is neither or holds nothing. */
    static MkxCard parse(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        MkxCard card;
        if (trimmed.regionMatches(true, 0, "BEGIN:VCARD", 0, 11)) {
            card = parseVCard(trimmed);
        } else if (trimmed.regionMatches(true, 0, "MECARD:", 0, 7)) {
            card = parseMeCard(trimmed.substring(7));
        } else {
            return null;
        }
        return card.isEmpty() ? null : card;
    }

    private static MkxCard parseVCard(String text) {
        MkxCard card = new MkxCard();
        // Unfold continuation lines (a line starting with a space or tab continues the previous one).
        String unfolded = text.replace("\r\n", "\n").replace("\r", "\n").replaceAll("\n[ \t]", "");
        String formattedName = "";
        String structuredName = "";
        for (String line : unfolded.split("\n")) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String[] nameAndParams = line.substring(0, colon).split(";");
            String property = nameAndParams[0].trim().toUpperCase(java.util.Locale.ROOT);
            int dot = property.indexOf('.');
            if (dot >= 0) {
                property = property.substring(dot + 1); // item1.TEL -> TEL
            }
            String params = line.substring(0, colon).toUpperCase(java.util.Locale.ROOT);
            String value = line.substring(colon + 1);
            if ("FN".equals(property)) {
                formattedName = clean(value);
            } else if ("N".equals(property)) {
                structuredName = joinName(splitUnescaped(value));
            } else if ("ORG".equals(property)) {
                List<String> parts = splitUnescaped(value);
                card.company = first(card.company, parts.isEmpty() ? "" : clean(parts.get(0)));
                if (parts.size() > 1) {
                    card.department = first(card.department, clean(parts.get(1)));
                }
            } else if ("ROLE".equals(property)) {
                card.department = first(card.department, clean(value));
            } else if ("TITLE".equals(property) || "TIL".equals(property)) {
                card.title = first(card.title, clean(value));
            } else if ("TEL".equals(property)) {
                String number = clean(value);
                if (params.contains("FAX")) {
                    card.fax = first(card.fax, number);
                } else if (params.contains("CELL")) {
                    card.mobile = first(card.mobile, number);
                } else {
                    card.telephone = first(card.telephone, number);
                }
            } else if ("EMAIL".equals(property)) {
                card.email = first(card.email, clean(value));
            } else if ("ADR".equals(property)) {
                card.address = first(card.address, joinAddress(splitUnescaped(value)));
            } else if ("URL".equals(property)) {
                card.website = first(card.website, clean(value));
            }
        }
        card.name = !formattedName.isEmpty() ? formattedName : structuredName;
        return card;
    }

    private static MkxCard parseMeCard(String body) {
        MkxCard card = new MkxCard();
        for (String field : splitUnescaped(body)) {
            int colon = field.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String key = field.substring(0, colon).trim().toUpperCase(java.util.Locale.ROOT);
            String value = clean(field.substring(colon + 1));
            if ("N".equals(key)) {
                card.name = first(card.name, joinName(splitOn(value, ',')));
            } else if ("ORG".equals(key)) {
                card.company = first(card.company, value);
            } else if ("TEL".equals(key)) {
                if (card.mobile.isEmpty()) {
                    card.mobile = value;
                } else {
                    card.telephone = first(card.telephone, value);
                }
            } else if ("EMAIL".equals(key)) {
                card.email = first(card.email, value);
            } else if ("ADR".equals(key)) {
                card.address = first(card.address, value);
            } else if ("URL".equals(key)) {
                card.website = first(card.website, value);
            } else if ("TITLE".equals(key)) {
                card.title = first(card.title, value);
            }
        }
        return card;
    }

    /** Family and given name: run together for CJK names, "Given Family" otherwise. */
    private static String joinName(List<String> parts) {
        String family = parts.size() > 0 ? clean(parts.get(0)) : "";
        String given = parts.size() > 1 ? clean(parts.get(1)) : "";
        if (family.isEmpty() || given.isEmpty()) {
            return family.isEmpty() ? given : family;
        }
        boolean cjk = containsCjk(family) || containsCjk(given);
        return cjk ? family + given : given + " " + family;
    }

    /** ADR parts (post box; extended; street; locality; region; postcode; country), largest first for CJK. */
    private static String joinAddress(List<String> parts) {
        List<String> pieces = new ArrayList<String>();
        for (String p : parts) {
            String c = clean(p);
            if (!c.isEmpty()) {
                pieces.add(c);
            }
        }
        if (pieces.size() <= 1) {
            return pieces.isEmpty() ? "" : pieces.get(0);
        }
        StringBuilder sb = new StringBuilder();
        boolean cjk = containsCjk(pieces.toString());
        if (cjk) {
            for (int i = pieces.size() - 1; i >= 0; i--) {
                sb.append(pieces.get(i));
            }
        } else {
            for (String p : pieces) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    private static boolean containsCjk(String s) {
        for (int i = 0; i < s.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                return true;
            }
        }
        return false;
    }

    /** Splits on ';' not escaped by a backslash. */
    private static List<String> splitUnescaped(String value) {
        return splitOn(value, ';');
    }

    private static List<String> splitOn(String value, char separator) {
        List<String> parts = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                current.append(c).append(value.charAt(++i));
            } else if (c == separator) {
                parts.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        parts.add(current.toString());
        return parts;
    }

    /**
     * Unescapes a value and trims it; the literal "null" (what the app's own card writes for an
     * unset field) counts as empty.
     */
    private static String clean(String value) {
        if (value == null) {
            return "";
        }
        String v = value.replace("\\n", "\n").replace("\\N", "\n").replace("\\,", ",")
                .replace("\\;", ";").replace("\\:", ":").replace("\\\\", "\\").trim();
        return "null".equals(v) ? "" : v;
    }

    private static String first(String existing, String candidate) {
        return existing.isEmpty() ? candidate : existing;
    }
}
