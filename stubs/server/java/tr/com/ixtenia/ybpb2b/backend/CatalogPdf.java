// Part of the stand-in for the maker's B2B backend: writes the catalog PDF (rest/catalog-pdf) from the
// catalog and the materials that the request holds, with the PDF's built-in Helvetica fonts.
package tr.com.ixtenia.ybpb2b.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class CatalogPdf {

    private static final Charset TURKISH = Charset.forName("windows-1254");
    /** windows-1254 differs from WinAnsi in these six codes; the fonts map them to the Turkish glyphs. */
    private static final String ENCODING = "<< /Type /Encoding /BaseEncoding /WinAnsiEncoding"
            + " /Differences [208 /Gbreve 221 /Idotaccent 222 /Scedilla 240 /gbreve 253 /dotlessi 254 /scedilla] >>";
    private static final int TOP = 800;
    private static final int BOTTOM = 60;

    private CatalogPdf() {
    }

    static byte[] build(JsonObject catalog, JsonArray materials, String created) {
        List<StringBuilder> pages = new ArrayList<>();
        StringBuilder page = newPage(pages);
        int y = TOP;
        y = text(page, "F2", 18, 50, y, Shop.str(catalog, "description"));
        y = text(page, "F1", 10, 50, y - 4, "Katalog " + Shop.str(catalog, "id") + " - " + materials.size()
                + " \u00fcr\u00fcn - " + created);
        y -= 14;
        for (JsonElement element : materials) {
            JsonObject material = element.getAsJsonObject();
            if (y < BOTTOM + 40) {
                page = newPage(pages);
                y = TOP;
            }
            y = text(page, "F2", 12, 50, y, Shop.str(material, "id") + "  " + Shop.str(material, "description"));
            StringBuilder line = new StringBuilder();
            JsonElement hierarchy = material.get("hierarchyItem");
            if (hierarchy != null && hierarchy.isJsonObject()) {
                line.append(Shop.str(hierarchy.getAsJsonObject(), "description")).append(" - ");
            }
            if (Shop.str(material, "definition") != null) {
                line.append(Shop.str(material, "definition"));
            }
            JsonElement info = material.get("productInfo");
            if (info != null && info.isJsonArray()) {
                for (JsonElement i : info.getAsJsonArray()) {
                    line.append("  ").append(Shop.str(i.getAsJsonObject(), "header")).append(": ")
                            .append(Shop.str(i.getAsJsonObject(), "title"));
                }
            }
            y = text(page, "F1", 10, 62, y, line.toString());
            y -= 8;
        }

        // objects: 1 catalog, 2 pages, 3 and 4 fonts, then a page and its content per page
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(5 + 2 * i).append(" 0 R ");
        }
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding " + ENCODING + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding " + ENCODING + " >>"));
        for (int i = 0; i < pages.size(); i++) {
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >>"
                    + " /Contents " + (6 + 2 * i) + " 0 R >>"));
            byte[] content = pages.get(i).toString().getBytes(StandardCharsets.ISO_8859_1);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            write(stream, ascii("<< /Length " + content.length + " >>\nstream\n"));
            write(stream, content);
            write(stream, ascii("\nendstream"));
            objects.add(stream.toByteArray());
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ascii("%PDF-1.4\n"));
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.size();
            write(out, ascii((i + 1) + " 0 obj\n"));
            write(out, objects.get(i));
            write(out, ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, ascii(table.toString()));
        return out.toByteArray();
    }

    private static StringBuilder newPage(List<StringBuilder> pages) {
        StringBuilder page = new StringBuilder();
        pages.add(page);
        return page;
    }

    /** Writes one line of text and answers the baseline of the next one. */
    private static int text(StringBuilder page, String font, int size, int x, int y, String value) {
        String shown = value == null ? "" : value.length() > 90 ? value.substring(0, 87) + "..." : value;
        byte[] bytes = shown.getBytes(TURKISH);
        StringBuilder escaped = new StringBuilder();
        for (byte b : bytes) {
            char c = (char) (b & 0xff);
            if (c == '(' || c == ')' || c == '\\') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        page.append("BT /").append(font).append(' ').append(size).append(" Tf ").append(x).append(' ').append(y)
                .append(" Td (").append(escaped).append(") Tj ET\n");
        return y - size - 4;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
