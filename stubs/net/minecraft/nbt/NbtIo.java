// Stand-in for Minecraft's NbtIo (the game itself can't be had here).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Path dir = path.toAbsolutePath().getParent();
        Files.createDirectories(dir);
        // Writes a temp file beside the target and moves it over; Minecraft's writes straight to
        // the path.
        Path tmp = Files.createTempFile(dir, path.getFileName().toString(), ".tmp");
        try {
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                    new GZIPOutputStream(Files.newOutputStream(tmp))))) {
                out.writeByte(Tag.TAG_COMPOUND);
                out.writeUTF("");
                tag.write(out);
            }
            try {
                Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            Files.deleteIfExists(tmp);
        }
    }

    public static CompoundTag readCompressed(Path path) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                new GZIPInputStream(Files.newInputStream(path))))) {
            byte type = in.readByte();
            if (type != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a compound, got " + type);
            }
            in.readUTF();
            return (CompoundTag) read(type, in);
        }
    }

    /**
     * No depth or byte limit here, unlike Minecraft's NbtAccounter.
     */
    private static Tag read(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_INT:
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_STRING:
                return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                byte elem = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) {
                    list.add(read(elem, in));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != Tag.TAG_END; ) {
                    String name = in.readUTF();
                    c.put(name, read(t, in));
                }
                return c;
            }
            default:
                // Only int, string, list and compound are read; files with other tag types, which
                // Minecraft reads, fail here.
                throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
