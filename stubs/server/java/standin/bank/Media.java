// Stands in for the files the credit union's servers keep: statement PDFs (written here by hand as
// small valid PDF files), check images of deposits (JPEGs drawn with javax.imageio), and the pictures
// and icons that content points at (banners, logos, card faces as PNG; social icons as SVG), each
// drawn from its name.
package standin.bank;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Media {
    private Media() {}

    /** A PDF of Letter pages in Courier, 46 lines a page. */
    static byte[] pdf(String title, List<String> lines) {
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += 46) pages.add(lines.subList(i, Math.min(lines.size(), i + 46)));
        if (pages.isEmpty()) pages.add(List.of(""));
        int n = pages.size();
        // objects: 1 catalog, 2 pages, 3 font, 4 info, then page and content pairs
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(5 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + n + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Title (" + esc(title) + ") /Producer (stand-in banking server) >>");
        for (int i = 0; i < n; i++) {
            StringBuilder text = new StringBuilder("BT /F1 10 Tf 54 738 Td 14 TL\n");
            boolean first = true;
            for (String line : pages.get(i)) {
                text.append(first ? "" : "T* ").append('(').append(esc(line)).append(") Tj\n");
                first = false;
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (6 + 2 * i) + " 0 R >>");
            byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + stream.length + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) x.append(String.format("%010d 00000 n \n", off));
        x.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
            else if (c < 32 || c > 255) b.append('?');
            else b.append(c);
        }
        return b.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The front or back of a deposited check, drawn from the deposit's data. */
    static byte[] checkImage(Bank.Deposit d, boolean front, String member, String creditUnion, String routing) {
        BufferedImage img = new BufferedImage(640, 280, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(front ? new Color(0xE8F1E4) : new Color(0xF4F1E8));
        g.fillRect(0, 0, 640, 280);
        g.setColor(new Color(0x4A6B52));
        g.setStroke(new BasicStroke(3));
        g.drawRect(6, 6, 627, 267);
        if (front) {
            g.drawLine(400, 120, 610, 120);
            g.drawLine(40, 170, 610, 170);
            g.drawLine(360, 235, 610, 235);
            text(g, 20, Font.BOLD, d.payer().isEmpty() ? "Check" : d.payer(), 30, 45);
            text(g, 16, Font.PLAIN, "No. " + (d.checkNumber().isEmpty() ? d.docId() : d.checkNumber()), 520, 45);
            text(g, 16, Font.PLAIN, "Date " + d.created().toLocalDate(), 420, 80);
            text(g, 16, Font.PLAIN, "Pay to the order of " + member, 30, 118);
            text(g, 22, Font.BOLD, "$" + d.amount(), 430, 112);
            text(g, 14, Font.PLAIN, "For deposit to " + d.accountName(), 30, 200);
            text(g, 14, Font.PLAIN, ":" + routing + ": 000" + d.docId() + "''", 30, 260);
        } else {
            g.drawLine(30, 60, 250, 60);
            text(g, 14, Font.PLAIN, "Endorse here", 30, 40);
            text(g, 18, Font.ITALIC, member, 40, 55);
            text(g, 14, Font.BOLD, "For Mobile Deposit Only at " + creditUnion, 30, 90);
        }
        g.dispose();
        return encode(img, "jpg");
    }

    /** A picture for a content image name (banner, logo, card face, icon), coloured from the name. */
    static byte[] png(String name) {
        boolean wide = name.startsWith("banner") || name.startsWith("card") || name.startsWith("alerts");
        int w = wide ? 600 : 120, h = wide ? (name.startsWith("card") ? 378 : 240) : 120;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color base = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.75f);
        g.setColor(base);
        g.fillRoundRect(0, 0, w, h, 24, 24);
        g.setColor(base.darker());
        g.fillOval(w - h / 2, -h / 4, h, h);
        g.setColor(Color.WHITE);
        String label = name.replaceAll("^(banner|logo|card|icon|offer|profile)-", "").replace('-', ' ');
        text(g, wide ? 34 : 16, Font.BOLD, label, 18, h / 2 + 10);
        g.dispose();
        return encode(img, "png");
    }

    /** A round icon with the first letter of a social network's name. */
    static String svg(String name) {
        int hue = Math.abs(name.hashCode()) % 360;
        String letter = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">"
                + "<circle cx=\"24\" cy=\"24\" r=\"22\" fill=\"hsl(" + hue + ",55%,45%)\"/>"
                + "<text x=\"24\" y=\"32\" font-size=\"24\" font-family=\"sans-serif\" fill=\"#fff\" text-anchor=\"middle\">" + letter + "</text></svg>";
    }

    /** Text is best effort: a host without fonts still gets the drawing. */
    private static void text(Graphics2D g, int size, int style, String s, int x, int y) {
        try {
            g.setFont(new Font(Font.SANS_SERIF, style, size));
            g.drawString(s, x, y);
        } catch (Throwable ignored) {
            // no font configuration on this host
        }
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
