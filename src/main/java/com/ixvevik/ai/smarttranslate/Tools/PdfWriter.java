/*
 * Writes minimal PDF 1.4 files by hand. writeImages and writeText each create a fresh writer,
 * append numbered objects through add and collect page object numbers in pages, then call save.
 * save prepends the catalog and page tree and writes the cross-reference table. Object numbers are
 * fixed by insertion order, so a dictionary may only name numbers already returned by add. The
 * page tree is always object 2 and may be referenced before it is written.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成 PDF 文件：图片页（JPEG）或文字页（宋体 STSong-Light，UCS-2 编码，A4 自动换行）。
 * 只用 Java 写出 PDF 结构，不依赖系统的 PdfDocument。
 */
class PdfWriter {

    /**
     * All sizes are in PDF points: 595×842 is A4, and text uses a 14-point font with 20-point line
     * spacing inside 50-point margins.
     */
    private static final int A4_WIDTH = 595, A4_HEIGHT = 842, MARGIN = 50, FONT_SIZE = 14, LEADING = 20;

    /**
     * Holds the raw bytes of each added object in insertion order; entry i becomes object i + 3.
     */
    private final List<byte[]> objects = new ArrayList<>();
    /**
     * Holds the object numbers of the page objects in page order, later listed as the Kids of
     * object 2.
     */
    private final List<Integer> pages = new ArrayList<>();

    //每张图片一页，页面大小与图片相同
    static void writeImages(List<Bitmap> bitmaps, File file) throws IOException {
        PdfWriter pdf = new PdfWriter();
        for (Bitmap bitmap : bitmaps) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Each bitmap is re-encoded as JPEG at quality 90 so it can be embedded directly with
            // the DCTDecode filter.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int image = pdf.add(("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode"), jpeg.toByteArray());
            // The cm matrix scales the unit-square image to w by h points, and since the page is
            // also w by h, the image fills the page. For the first bitmap the image, content and
            // page get numbers 3, 4 and 5; for the next, 6, 7 and 8.
            int content = pdf.add("<<", ("q " + w + " 0 0 " + h + " 0 0 cm /Im Do Q").getBytes(StandardCharsets.US_ASCII));
            pdf.pages.add(pdf.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im "
                    + image + " 0 R >> >> /Contents " + content + " 0 R >>", null));
        }
        pdf.save(file);
    }

    //文字按页面宽度换行，写满一页换下一页
    static void writeText(String text, File file) throws IOException {
        PdfWriter pdf = new PdfWriter();
        // The font is added first, so it is always object 3, and every text page refers to it as
        // F1. Its encoding expects two-byte codes, which the hex strings below supply.
        int font = pdf.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [<< /Type /Font"
                + " /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                + " /FontDescriptor << /Type /FontDescriptor /FontName /STSong-Light /Flags 4 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >> >>] >>", null);
        List<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty paragraphs, so blank lines survive as empty output
        // lines; an empty text still gives one empty line and one page.
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            int width = 0;
            for (char c : paragraph.toCharArray()) {
                // Widths are estimates: ASCII characters count 7 points and all others 14, against
                // a usable width of 495. For example, 35 Chinese characters take 490 points and
                // the 36th starts a new line, while 70 ASCII characters fit on one line.
                int w = c < 128 ? FONT_SIZE / 2 : FONT_SIZE;
                // The check runs before appending, so wrapping never emits an empty line
                // mid-paragraph; the paragraph's last piece is added after the loop.
                if (width + w > A4_WIDTH - 2 * MARGIN) {
                    lines.add(line.toString());
                    line.setLength(0);
                    width = 0;
                }
                line.append(c);
                width += w;
            }
            lines.add(line.toString());
        }
        // 742 points of usable height divided by 20 gives 37 lines per page.
        int perPage = (A4_HEIGHT - 2 * MARGIN) / LEADING;
        for (int start = 0; start < lines.size(); start += perPage) {
            // Td places the start at (50, 792), and each T* moves down one 20-point leading before
            // its line is shown, so the first baseline sits at 772.
            StringBuilder stream = new StringBuilder("BT /F1 " + FONT_SIZE + " Tf " + LEADING + " TL " + MARGIN + " "
                    + (A4_HEIGHT - MARGIN) + " Td");
            for (String line : lines.subList(start, Math.min(start + perPage, lines.size()))) {
                stream.append(" T* <");
                for (char c : line.toCharArray()) {
                    // Each UTF-16 code unit becomes four hex digits, for example 'A' becomes 0041,
                    // which keeps the content stream pure ASCII.
                    stream.append(String.format("%04X", (int) c));
                }
                stream.append("> Tj");
            }
            int content = pdf.add("<<", stream.append(" ET").toString().getBytes(StandardCharsets.US_ASCII));
            pdf.pages.add(pdf.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + A4_WIDTH + " " + A4_HEIGHT
                    + "] /Resources << /Font << /F1 " + font + " 0 R >> >> /Contents " + content + " 0 R >>", null));
        }
        pdf.save(file);
    }

    //对象编号从 3 开始（1 为 Catalog，2 为 Pages）；stream 不为 null 时 dict 不带结尾的 >>
    private int add(String dict, byte[] stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (stream == null) {
            out.write(dict.getBytes(StandardCharsets.US_ASCII));
        } else {
            // Length counts only the stream data bytes, not the stream and endstream keywords or
            // their newlines.
            out.write((dict + " /Length " + stream.length + " >>\nstream\n").getBytes(StandardCharsets.US_ASCII));
            out.write(stream);
            out.write("\nendstream".getBytes(StandardCharsets.US_ASCII));
        }
        objects.add(out.toByteArray());
        // Returns the number save will give this object; the first add returns 3 because objects 1
        // and 2 are written ahead of this list.
        return objects.size() + 2;
    }

    private void save(File file) throws IOException {
        StringBuilder kids = new StringBuilder();
        for (int page : pages) {
            kids.append(page).append(" 0 R ");
        }
        List<byte[]> all = new ArrayList<>();
        // The catalog and page tree go first so that their positions match the fixed numbers 1 and
        // 2 used by pages and the trailer.
        all.add("<< /Type /Catalog /Pages 2 0 R >>".getBytes(StandardCharsets.US_ASCII));
        all.add(("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>").getBytes(StandardCharsets.US_ASCII));
        all.addAll(objects);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // offset counts the bytes written so far, and each object's start is recorded before
            // it is written, so the first object sits at byte 9, right after the header.
            long offset = 0;
            List<Long> offsets = new ArrayList<>();
            byte[] header = "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII);
            out.write(header);
            offset += header.length;
            for (int i = 0; i < all.size(); i++) {
                offsets.add(offset);
                // Objects are numbered by position as i + 1, which matches the numbers add
                // returned.
                byte[] begin = ((i + 1) + " 0 obj\n").getBytes(StandardCharsets.US_ASCII);
                byte[] end = "\nendobj\n".getBytes(StandardCharsets.US_ASCII);
                out.write(begin);
                out.write(all.get(i));
                out.write(end);
                offset += begin.length + all.get(i).length + end.length;
            }
            // The table starts at object 0, the free entry, so it has one more entry than there
            // are objects; offsets are padded to ten digits to keep each entry a fixed width.
            StringBuilder xref = new StringBuilder("xref\n0 " + (all.size() + 1) + "\n0000000000 65535 f \n");
            for (long o : offsets) {
                xref.append(String.format("%010d 00000 n \n", o));
            }
            // After the loop, offset equals the byte position where the xref keyword begins, which
            // is the value startxref must name.
            xref.append("trailer\n<< /Size ").append(all.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(offset).append("\n%%EOF\n");
            out.write(xref.toString().getBytes(StandardCharsets.US_ASCII));
        }
    }
}
