/*
 * Reads and writes a decoder configuration record made of four single-byte header fields, two
 * bytes of packed bit fields, and length-prefixed sequence and picture parameter set lists. For
 * profiles 100, 110, 122 and 144 an optional extension block follows. The ByteBuffer constructor
 * parses in that order, write emits the same order, and getSize returns the byte count write
 * produces, so the three must change together. Reserved bit groups are kept in the PaddingBits
 * fields, so a parsed record writes back the bits it was read with.
 */
package app.video.avc;

import app.video.bits.BitReader;
import app.video.bits.BitWriter;

import app.video.io.TypeReader;
import app.video.io.TypeWriter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvcDecoderConfigurationRecord {
    public int chromaFormat;
    public int configurationVersion;
    public int lengthSizeMinusOne;
    /**
     * Six bits stored ahead of lengthSizeMinusOne; the default 63 sets all six.
     */
    public int lengthSizeMinusOnePaddingBits;
    /**
     * Cleared by parsing when fewer than four bytes follow the picture parameter sets; write and
     * getSize add the extension block only while it is true and the profile is one of the four
     * listed.
     */
    public boolean hasExts;
    public int bitDepthChromaMinus8;
    public int chromaFormatPaddingBits;
    public int bitDepthChromaMinus8PaddingBits;
    /**
     * Three bits packed ahead of the five-bit sequence parameter set count; the default 7 sets all
     * three.
     */
    public int numberOfSequenceParameterSetsPaddingBits;
    public int bitDepthLumaMinus8;
    public int bitDepthLumaMinus8PaddingBits;
    /**
     * Each entry is a ByteBuffer holding one parameter set, whose limit is its length in bytes;
     * pictureParameterSets and sequenceParameterSetExts follow the same rule.
     */
    public List sequenceParameterSets;
    public List pictureParameterSets;
    public List sequenceParameterSetExts;
    public int profileCompatibility;
    public int avcProfileIndication;
    public int avcLevelIndication;

    public AvcDecoderConfigurationRecord() {
        this.sequenceParameterSets = new ArrayList();
        this.pictureParameterSets = new ArrayList();
        this.hasExts = true;
        this.chromaFormat = 1;
        this.bitDepthLumaMinus8 = 0;
        this.bitDepthChromaMinus8 = 0;
        this.sequenceParameterSetExts = new ArrayList();
        this.lengthSizeMinusOnePaddingBits = 63;
        this.numberOfSequenceParameterSetsPaddingBits = 7;
        this.chromaFormatPaddingBits = 31;
        this.bitDepthLumaMinus8PaddingBits = 31;
        this.bitDepthChromaMinus8PaddingBits = 31;
    }

    /**
     * Parses from the buffer's current position and leaves it after the last field read; a length
     * prefix larger than the remaining bytes makes ByteBuffer.get throw BufferUnderflowException.
     */
    public AvcDecoderConfigurationRecord(ByteBuffer byteBuffer) {
        this.sequenceParameterSets = new ArrayList();
        this.pictureParameterSets = new ArrayList();
        this.hasExts = true;
        this.chromaFormat = 1;
        this.bitDepthLumaMinus8 = 0;
        this.bitDepthChromaMinus8 = 0;
        this.sequenceParameterSetExts = new ArrayList();
        this.lengthSizeMinusOnePaddingBits = 63;
        this.numberOfSequenceParameterSetsPaddingBits = 7;
        this.chromaFormatPaddingBits = 31;
        this.bitDepthLumaMinus8PaddingBits = 31;
        this.bitDepthChromaMinus8PaddingBits = 31;
        this.configurationVersion = TypeReader.readUInt8(byteBuffer);
        this.avcProfileIndication = TypeReader.readUInt8(byteBuffer);
        this.profileCompatibility = TypeReader.readUInt8(byteBuffer);
        this.avcLevelIndication = TypeReader.readUInt8(byteBuffer);
        // Six plus two bits make one byte, and the next three plus five make another, so the
        // byte-level reads after the count start on a byte boundary.
        final BitReader reader = new BitReader(byteBuffer);
        this.lengthSizeMinusOnePaddingBits = reader.readBits(6);
        this.lengthSizeMinusOne = reader.readBits(2);
        this.numberOfSequenceParameterSetsPaddingBits = reader.readBits(3);
        // The count is five bits, so there are at most 31 entries; each is a 16-bit length
        // followed by that many bytes, e.g. a length of 25 copies the next 25 bytes into a new
        // buffer.
        for (int count = reader.readBits(5), i = 0; i < count; ++i) {
            final byte[] bytes = new byte[TypeReader.readUInt16(byteBuffer)];
            byteBuffer.get(bytes);
            this.sequenceParameterSets.add(ByteBuffer.wrap(bytes));
        }
        // Unlike the sequence set count, this count takes a whole byte, allowing up to 255
        // entries.
        for (long ppsCount = TypeReader.readUInt8(byteBuffer), n = 0L; n < ppsCount; ++n) {
            final byte[] bytes = new byte[TypeReader.readUInt16(byteBuffer)];
            byteBuffer.get(bytes);
            this.pictureParameterSets.add(ByteBuffer.wrap(bytes));
        }
        // The extension block needs at least four bytes: three of packed bits and one count byte.
        if (byteBuffer.remaining() < 4) {
            this.hasExts = false;
        }
        if (this.hasExts) {
            final int avcProfileIndication = this.avcProfileIndication;
            if (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144) {
                final BitReader extReader = new BitReader(byteBuffer);
                this.chromaFormatPaddingBits = extReader.readBits(6);
                this.chromaFormat = extReader.readBits(2);
                this.bitDepthLumaMinus8PaddingBits = extReader.readBits(5);
                this.bitDepthLumaMinus8 = extReader.readBits(3);
                this.bitDepthChromaMinus8PaddingBits = extReader.readBits(5);
                this.bitDepthChromaMinus8 = extReader.readBits(3);
                for (long extCount = TypeReader.readUInt8(byteBuffer), n = 0L; n < extCount; ++n) {
                    final byte[] bytes = new byte[TypeReader.readUInt16(byteBuffer)];
                    byteBuffer.get(bytes);
                    this.sequenceParameterSetExts.add(ByteBuffer.wrap(bytes));
                }
                // Returning here keeps the parsed values; the other paths fall through to the -1
                // markers.
                return;
            }
        }
        // -1 marks the chroma and bit depth fields as not present in the parsed data;
        // sequenceParameterSetExts stays empty.
        this.chromaFormat = -1;
        this.bitDepthLumaMinus8 = -1;
        this.bitDepthChromaMinus8 = -1;
    }

    /**
     * Writes at the buffer's current position; the buffer needs at least getSize() bytes remaining
     * or put throws BufferOverflowException.
     */
    public void write(final ByteBuffer byteBuffer) {
        TypeWriter.writeUInt8(byteBuffer, this.configurationVersion);
        TypeWriter.writeUInt8(byteBuffer, this.avcProfileIndication);
        TypeWriter.writeUInt8(byteBuffer, this.profileCompatibility);
        TypeWriter.writeUInt8(byteBuffer, this.avcLevelIndication);
        final BitWriter writer = new BitWriter(byteBuffer);
        writer.writeBits(this.lengthSizeMinusOnePaddingBits, 6);
        writer.writeBits(this.lengthSizeMinusOne, 2);
        writer.writeBits(this.numberOfSequenceParameterSetsPaddingBits, 3);
        // Five bits hold the count, so a list of more than 31 entries cannot be read back
        // correctly.
        writer.writeBits(this.sequenceParameterSets.size(), 5);
        for (final ByteBuffer sps : (List<ByteBuffer>) this.sequenceParameterSets) {
            TypeWriter.writeUInt16(byteBuffer, sps.limit());
            // rewind moves the stored buffer to position 0 so put copies it from the start to its
            // limit; put leaves it at the limit, so without rewind a second write would copy
            // nothing.
            byteBuffer.put((ByteBuffer)sps.rewind());
        }
        TypeWriter.writeUInt8(byteBuffer, this.pictureParameterSets.size());
        for (final ByteBuffer pps : (List<ByteBuffer>) this.pictureParameterSets) {
            TypeWriter.writeUInt16(byteBuffer, pps.limit());
            byteBuffer.put((ByteBuffer)pps.rewind());
        }
        // Must match the condition in the constructor and getSize, or the written bytes and the
        // computed size disagree.
        if (this.hasExts) {
            final int avcProfileIndication = this.avcProfileIndication;
            if (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144) {
                final BitWriter extWriter = new BitWriter(byteBuffer);
                extWriter.writeBits(this.chromaFormatPaddingBits, 6);
                extWriter.writeBits(this.chromaFormat, 2);
                extWriter.writeBits(this.bitDepthLumaMinus8PaddingBits, 5);
                extWriter.writeBits(this.bitDepthLumaMinus8, 3);
                extWriter.writeBits(this.bitDepthChromaMinus8PaddingBits, 5);
                extWriter.writeBits(this.bitDepthChromaMinus8, 3);
                // count byte, as read by the constructor and counted in getSize()
                TypeWriter.writeUInt8(byteBuffer, this.sequenceParameterSetExts.size());
                for (final ByteBuffer ext : (List<ByteBuffer>) this.sequenceParameterSetExts) {
                    TypeWriter.writeUInt16(byteBuffer, ext.limit());
                    byteBuffer.put((ByteBuffer)ext.rewind());
                }
            }
        }
    }

    /**
     * Adds 6 for the header and packed-bit bytes, 2 plus the length per sequence set, 1 for the
     * picture set count, and 2 plus the length per picture set. For the four listed profiles it
     * also adds 4, plus 2 plus the length per extension. Example: one 25-byte sequence set and one
     * 4-byte picture set at profile 66 give 6 + 27 + 1 + 6 = 40; at profile 100 with no
     * extensions, 44.
     */
    public long getSize() {
        final Iterator iterator = this.sequenceParameterSets.iterator();
        long size = 6L;
        while (iterator.hasNext()) {
            size += 2 + ((ByteBuffer)iterator.next()).limit();
        }
        final long baseSize = size + 1L;
        final Iterator iterator2 = this.pictureParameterSets.iterator();
        long ppsSize = baseSize;
        while (iterator2.hasNext()) {
            ppsSize += 2 + ((ByteBuffer)iterator2.next()).limit();
        }
        long total = ppsSize;
        if (this.hasExts) {
            final int avcProfileIndication = this.avcProfileIndication;
            if (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144) {
                long extSize = ppsSize + 4L;
                final Iterator iterator3 = this.sequenceParameterSetExts.iterator();
                while (true) {
                    // total is copied before the hasNext check, so after the loop it includes the
                    // last extension added.
                    total = extSize;
                    if (!iterator3.hasNext()) {
                        break;
                    }
                    extSize += 2 + ((ByteBuffer)iterator3.next()).limit();
                }
            }
        }
        return total;
    }

    @Override
    public String toString() {
        return "AvcDecoderConfigurationRecord{configurationVersion=" + this.configurationVersion + ", avcProfileIndication=" + this.avcProfileIndication + ", profileCompatibility=" + this.profileCompatibility + ", avcLevelIndication=" + this.avcLevelIndication + ", lengthSizeMinusOne=" + this.lengthSizeMinusOne + ", hasExts=" + this.hasExts + ", chromaFormat=" + this.chromaFormat + ", bitDepthLumaMinus8=" + this.bitDepthLumaMinus8 + ", bitDepthChromaMinus8=" + this.bitDepthChromaMinus8 + ", lengthSizeMinusOnePaddingBits=" + this.lengthSizeMinusOnePaddingBits + ", numberOfSequenceParameterSetsPaddingBits=" + this.numberOfSequenceParameterSetsPaddingBits + ", chromaFormatPaddingBits=" + this.chromaFormatPaddingBits + ", bitDepthLumaMinus8PaddingBits=" + this.bitDepthLumaMinus8PaddingBits + ", bitDepthChromaMinus8PaddingBits=" + this.bitDepthChromaMinus8PaddingBits + '}';
    }
}
