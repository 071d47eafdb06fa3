import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step after aapt: java ResourceTypes.java linked.apk app.apk. Debian's aapt (v1) keeps type 1
 * for attr, so public.xml pins each type one higher than R.java; this copy of the apk, for Robolectric,
 * moves package 0x7f's types down by one and the empty attr type last, in resources.arsc and in the
 * compiled XML files. The app has no attrs, so no reference to one is met before resources.arsc.
 */
public class ResourceTypes {
    private static int types;

    public static void main(String[] args) throws Exception {
        try (ZipInputStream input = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream output = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry read; (read = input.getNextEntry()) != null; ) {
                byte[] data = input.readAllBytes();
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                boolean xml = read.getName().endsWith(".xml") && buffer.getShort(0) == 0x0003;
                if (xml || read.getName().equals("resources.arsc")) chunks(buffer, 0, data.length);
                output.putNextEntry(new ZipEntry(read.getName()));
                output.write(data);
            }
        }
    }

    // Walks the chunks inside the one at start: table, package, type spec, type; XML resource map, start element.
    private static void chunks(ByteBuffer buffer, int start, int end) {
        for (int chunk = start + header(buffer, start); chunk < end; chunk += buffer.getInt(chunk + 4)) {
            int type = buffer.getShort(chunk);
            int body = chunk + header(buffer, chunk);
            if (type == 0x0200) {
                // The type names: attr's moves from the first place to the last.
                int pool = chunk + buffer.getInt(chunk + 268);
                types = buffer.getInt(pool + 8);
                int names = pool + header(buffer, pool);
                int attr = buffer.getInt(names);
                for (int index = 1; index < types; index++) buffer.putInt(names + 4 * index - 4, buffer.getInt(names + 4 * index));
                buffer.putInt(names + 4 * types - 4, attr);
                chunks(buffer, chunk, chunk + buffer.getInt(chunk + 4));
            } else if (type == 0x0202 || type == 0x0201) {
                buffer.put(chunk + 8, (byte) moved(buffer.get(chunk + 8)));
                if (type == 0x0201) entries(buffer, body, chunk + buffer.getInt(chunk + 16), buffer.getInt(chunk + 12));
            } else if (type == 0x0180) {
                for (int id = body; id < chunk + buffer.getInt(chunk + 4); id += 4) reference(buffer, id);
            } else if (type == 0x0102) {
                int attribute = body + (buffer.getShort(chunk + 24) & 0xffff);
                for (int index = 0; index < buffer.getShort(chunk + 28); index++) value(buffer, attribute + index * buffer.getShort(chunk + 26) + 12);
            }
        }
    }

    private static void entries(ByteBuffer buffer, int offsets, int start, int count) {
        for (int index = 0; index < count; index++) {
            int entry = start + buffer.getInt(offsets + 4 * index);
            if (entry < start) continue;
            if ((buffer.getShort(entry + 2) & 1) == 0) {
                value(buffer, entry + 8);
                continue;
            }
            // A map entry: its parent, then each map's name and value.
            reference(buffer, entry + 8);
            for (int map = entry + buffer.getShort(entry), item = 0; item < buffer.getInt(entry + 12); item++, map += 12) {
                reference(buffer, map);
                value(buffer, map + 4);
            }
        }
    }

    private static void value(ByteBuffer buffer, int position) {
        // Reference, attribute, dynamic reference and dynamic attribute values hold an id.
        int type = buffer.get(position + 3);
        if (type == 1 || type == 2 || type == 7 || type == 8) reference(buffer, position + 4);
    }

    private static void reference(ByteBuffer buffer, int position) {
        int id = buffer.getInt(position);
        if (id >>> 24 == 0x7f) buffer.putInt(position, id & 0xff00ffff | moved(id >> 16 & 0xff) << 16);
    }

    private static int moved(int type) {
        return type == 1 ? types : type - 1;
    }

    private static int header(ByteBuffer buffer, int chunk) {
        return buffer.getShort(chunk + 2) & 0xffff;
    }
}
