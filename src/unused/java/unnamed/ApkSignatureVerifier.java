/*
 * Verifies the v2 signing block of an APK and returns each signer's certificates.
 * getApkSignerCertificates finds the ZIP End of Central Directory, then the APK Signing Block
 * before the Central Directory, then the v2 entry inside it. verifySignersAndDigests checks each
 * signer through verifySigner and recomputes chunked digests of the file through
 * computeContentDigests; all parsing goes through sliceBuffer and the readLengthPrefixed helpers.
 * All signers share one map from digest algorithm to expected digest, so they must agree before
 * the file's bytes are hashed. The other static methods are separate helpers for script values,
 * composition nodes, list scrollbar metrics, coroutine scopes, pooled views and locale storage,
 * and the locale pair serialises on sStorageLock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import melralor.colorpicker.R;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class ApkSignatureVerifier {

    /**
     * Held by both persistAppLocales and restoreAppLocales, so a write and a read of the locale
     * file never overlap.
     */
    public static final Object sStorageLock = new Object();
    public static final ObjectPoolHolder sCacheHolder = new ObjectPoolHolder(22);
    public static final Object sLocaleLock = new Object();
    public static final ExecutorHolder sExecutorHolder = new ExecutorHolder(2);
    /**
     * Lookup order for findSecurityProvider: the first name that Security.getProvider resolves
     * wins.
     */
    public static final String[] PROVIDER_NAMES = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};

    /**
     * Returns silently only when the list holds exactly requiredCount entries. Otherwise it passes
     * the expected count, the actual count and the operation name to
     * Preconditions2.throwParamCountMismatch with the plain "requires" wording.
     */
    public static void requireExactParamCount(String operationName, int requiredCount, List args) {
        if (args.size() == requiredCount) {
            return;
        }
        Preconditions2.throwParamCountMismatch(requiredCount, args.size(), operationName, " operation requires ",
                " parameters found ");
    }

    /**
     * Reads the file through a RandomAccessFile that the finally block closes on every exit. The
     * result has one entry per signer, in the order the signers appear in the v2 block, and each
     * entry holds that signer's certificates. Format problems surface as ApkFormatException;
     * signature and digest failures surface as SecurityException from verifySignersAndDigests.
     */
    public static X509Certificate[][] getApkSignerCertificates(String path) throws IOException, ApkFormatException {
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        try {
            Pair<ByteBuffer, Long> eocdData;
            ByteBuffer eocd;
            long eocdOffset;
            long zip64EocdOffset;
            long cdStartOffset;
            ByteBuffer signingBlockBuffer;
            long signingBlockOffset;
            // A file shorter than 22 bytes cannot hold an End of Central Directory record, so the
            // search is skipped and the not-an-APK error follows.
            if (raf.length() < 22L) {
                eocdData = null;
            } else {
                // The search runs first with 0 as its second argument, and the 65535 call runs
                // only when that finds nothing. The returned pair holds the record's bytes and the
                // record's file offset.
                eocdData = ZipEocdLocator.findEndOfCentralDirectory(raf, 0);
                if (eocdData == null) {
                    eocdData = ZipEocdLocator.findEndOfCentralDirectory(raf, 65535);
                }
            }
            if (eocdData == null) {
                StringBuilder sb = new StringBuilder(82 + String.valueOf(raf.length()).length());
                sb.append("Not an APK file: ZIP End of Central Directory record not found in file with ");
                sb.append(raf.length());
                sb.append(" bytes");
                throw new ApkFormatException(sb.toString());
            }
            eocd = (ByteBuffer) eocdData.first;
            eocdOffset = (Long) eocdData.second;
            // The ZIP format places a ZIP64 locator 20 bytes before the End of Central Directory.
            // When that position exists in the file, the big-endian int read there is compared
            // with a fixed value, and a match rejects the file.
            zip64EocdOffset = eocdOffset - (long) 20;
            if (zip64EocdOffset >= 0L) {
                raf.seek(zip64EocdOffset);
                int magic = raf.readInt();
                if (magic == 1347094023) {
                    throw new ApkFormatException("ZIP64 APK not supported");
                }
            }
            ZipEocdLocator.checkLittleEndian(eocd);
            // Reads the Central Directory start offset from byte 16 of the record as an unsigned
            // 32-bit value. The mask keeps an offset above 2^31 from turning negative.
            cdStartOffset = (long) eocd.getInt(4 + (eocd.position() + 12)) & 0xFFFFFFFFL;
            if (cdStartOffset >= eocdOffset) {
                StringBuilder sb = new StringBuilder(82 + String.valueOf(cdStartOffset).length() + String.valueOf(eocdOffset).length());
                sb.append("ZIP Central Directory offset out of range: ");
                sb.append(cdStartOffset);
                sb.append(". ZIP End of Central Directory offset: ");
                sb.append(eocdOffset);
                throw new ApkFormatException(sb.toString());
            }
            ZipEocdLocator.checkLittleEndian(eocd);
            // Byte 12 holds the Central Directory size. Start plus size must land exactly on the
            // record, so no bytes lie between them: a start of 1000 and a size of 200 require the
            // record at 1200.
            if ((((long) eocd.getInt(eocd.position() + 12)) & 0xFFFFFFFFL) + cdStartOffset != eocdOffset) {
                throw new ApkFormatException("ZIP Central Directory is not immediately followed by End of Central Directory");
            }
            // At least 32 bytes must precede the Central Directory: the 24-byte footer read next
            // plus the 8-byte size field that opens the block.
            if (cdStartOffset < 32L) {
                StringBuilder sb = new StringBuilder(67 + String.valueOf(cdStartOffset).length());
                sb.append("APK too small for APK Signing Block. ZIP Central Directory offset: ");
                sb.append(cdStartOffset);
                throw new ApkFormatException(sb.toString());
            }
            // The footer is the last 24 bytes before the Central Directory. It holds a
            // little-endian size at offset 0 and two fixed 8-byte values at offsets 8 and 16, and
            // both values must match for a signing block to be accepted.
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(cdStartOffset - (long) footer.capacity());
            raf.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            if (
                    footer.getLong(8) != 2334950737559900225L ||
                    footer.getLong(16) != 3617552046287187010L
                    ) {
                throw new ApkFormatException("No APK Signing Block before ZIP Central Directory");
            }
            long apkSigBlockSizeInFooter = footer.getLong(0);
            // The stored size counts everything after the leading 8-byte size field. It must
            // therefore be at least the footer's 24 bytes, and small enough that adding 8 still
            // fits an int-sized array (2147483639 + 8 = 2147483647).
            if (apkSigBlockSizeInFooter >= (long) footer.capacity() && apkSigBlockSizeInFooter <= 2147483639L) {
                // Example: a footer size of 4096 gives a 4104-byte block that starts 4104 bytes
                // before the Central Directory. A negative start means the size claims more bytes
                // than the file holds.
                long totalSize = apkSigBlockSizeInFooter + (long) 8;
                long apkSigBlockOffset = cdStartOffset - totalSize;
                if (apkSigBlockOffset >= 0L) {
                    // The whole block, including both size fields and the footer, is loaded in
                    // little-endian order so its fields can be read by absolute index.
                    ByteBuffer pair = ByteBuffer.allocate((int) totalSize);
                    pair.order(ByteOrder.LITTLE_ENDIAN);
                    raf.seek(apkSigBlockOffset);
                    raf.readFully(pair.array(), pair.arrayOffset(), pair.capacity());
                    long apkSigBlockSizeInHeader = pair.getLong(0);
                    // The size copy at the block's start must equal the footer's copy; otherwise
                    // the footer does not frame a complete block.
                    if (apkSigBlockSizeInHeader == apkSigBlockSizeInFooter) {
                        Pair<ByteBuffer, Long> result = Pair.create(pair, apkSigBlockOffset);
                        signingBlockBuffer = (ByteBuffer) result.first;
                        signingBlockOffset = (Long) result.second;
                    } else {
                        StringBuilder sb = new StringBuilder(63 + String.valueOf(apkSigBlockSizeInHeader).length() + String.valueOf(apkSigBlockSizeInFooter).length());
                        sb.append("APK Signing Block sizes in header and footer do not match: ");
                        sb.append(apkSigBlockSizeInHeader);
                        sb.append(" vs ");
                        sb.append(apkSigBlockSizeInFooter);
                        throw new ApkFormatException(sb.toString());
                    }
                } else {
                    StringBuilder sb = new StringBuilder(39 + String.valueOf(apkSigBlockOffset).length());
                    sb.append("APK Signing Block offset out of range: ");
                    sb.append(apkSigBlockOffset);
                    throw new ApkFormatException(sb.toString());
                }
            } else {
                StringBuilder sb = new StringBuilder(37 + String.valueOf(apkSigBlockSizeInFooter).length());
                sb.append("APK Signing Block size out of range: ");
                sb.append(apkSigBlockSizeInFooter);
                throw new ApkFormatException(sb.toString());
            }
            // The entry parsing below reads 8-byte lengths and 4-byte ids, so it relies on
            // little-endian order.
            if (signingBlockBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
                throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
            }
            // Entries lie between the 8-byte leading size and the 24-byte footer. The range check
            // above makes the block at least 32 bytes long, so end is at least 8.
            int start = 8;
            int end = signingBlockBuffer.capacity() - 24;
            if (end < start) {
                StringBuilder sb = new StringBuilder(17 + String.valueOf(end).length());
                sb.append("end < start: ");
                sb.append(end);
                sb.append(" < ");
                sb.append(start);
                throw new IllegalArgumentException(sb.toString());
            }
            int capacity = signingBlockBuffer.capacity();
            if (end > signingBlockBuffer.capacity()) {
                StringBuilder sb = new StringBuilder(19 + String.valueOf(end).length() + String.valueOf(capacity).length());
                sb.append("end > capacity: ");
                sb.append(end);
                sb.append(" > ");
                sb.append(capacity);
                throw new IllegalArgumentException(sb.toString());
            }
            // The slice is taken by temporarily moving limit and position, and the finally block
            // restores both so the whole-block buffer is left as it was, even if slicing throws.
            // Position is set to 0 before each limit change, so a new limit below the current
            // position never throws.
            int originalLimit = signingBlockBuffer.limit();
            int originalPosition = signingBlockBuffer.position();
            ByteBuffer pairs;
            try {
                signingBlockBuffer.position(0);
                signingBlockBuffer.limit(end);
                signingBlockBuffer.position(start);
                pairs = signingBlockBuffer.slice();
                pairs.order(signingBlockBuffer.order());
            } finally {
                signingBlockBuffer.position(0);
                signingBlockBuffer.limit(originalLimit);
                signingBlockBuffer.position(originalPosition);
            }
            // Each entry is an 8-byte length followed by that many bytes, the first 4 of which are
            // an id. entryCount is 1-based for error messages.
            int entryCount = 0;
            while (pairs.hasRemaining()) {
                entryCount += 1;
                if (pairs.remaining() < 8) {
                    StringBuilder sb = new StringBuilder(59 + String.valueOf(entryCount).length());
                    sb.append("Insufficient data to read size of APK Signing Block entry #");
                    sb.append(entryCount);
                    throw new ApkFormatException(sb.toString());
                }
                long len = pairs.getLong();
                // A length below 4 could not hold the id. nextEntryPos is taken before the id is
                // read because the length also covers the id: length 12 means a 4-byte id and 8
                // value bytes, and skipping moves 12 bytes ahead.
                if (len >= 4L && len <= 2147483647L) {
                    int nextEntryPos = pairs.position() + (int) len;
                    if ((int) len > pairs.remaining()) {
                        StringBuilder sb = new StringBuilder(45 + String.valueOf(entryCount).length() + String.valueOf((int) len).length() + 13 + String.valueOf(pairs.remaining()).length());
                        sb.append("APK Signing Block entry #");
                        sb.append(entryCount);
                        sb.append(" size out of range: ");
                        sb.append((int) len);
                        sb.append(", available: ");
                        sb.append(pairs.remaining());
                        throw new ApkFormatException(sb.toString());
                    } else {
                        int id = pairs.getInt();
                        // On the matching id, the len - 4 value bytes are sliced out and verified
                        // together with the offsets needed to rebuild the digested regions. The
                        // first matching entry decides the result, and later entries are not
                        // examined.
                        if (id == 1896449818) {
                            ByteBuffer apkSignatureSchemeV2Block = sliceBuffer((int) len - 4, pairs);
                            ApkSigningBlockInfo pair = new ApkSigningBlockInfo(apkSignatureSchemeV2Block, signingBlockOffset, cdStartOffset, eocdOffset, eocd);
                            // The channel belongs to raf, so verification finishes before raf is
                            // closed.
                            X509Certificate[][] signerCerts = verifySignersAndDigests(raf.getChannel(), pair);
                            raf.close();
                            return signerCerts;
                        } else {
                            pairs.position(nextEntryPos);
                        }
                    }
                } else {
                    StringBuilder sb = new StringBuilder(45 + String.valueOf(entryCount).length() + String.valueOf(len).length());
                    sb.append("APK Signing Block entry #");
                    sb.append(entryCount);
                    sb.append(" size out of range: ");
                    sb.append(len);
                    throw new ApkFormatException(sb.toString());
                }
            }
            // Reached when every entry was skipped, including a block with no entries at all.
            throw new ApkFormatException("No APK Signature Scheme v2 block in APK Signing Block");
        } finally {
            try {
                raf.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Accepts any list with at least requiredCount entries. Shorter lists go to the same mismatch
     * helper with "at least" wording.
     */
    public static void requireMinParamCount(String operationName, int requiredCount, List args) {
        if (args.size() >= requiredCount) {
            return;
        }
        Preconditions2.throwParamCountMismatch(requiredCount, args.size(), operationName,
                " operation requires at least ", " parameters found ");
    }

    /**
     * Verifies every signer first, collecting each signer's digests into a map keyed by content
     * digest algorithm. It then recomputes those digests over the file and compares them. Both
     * steps must pass before the certificates are returned.
     */
    public static X509Certificate[][] verifySignersAndDigests(FileChannel apk, ApkSigningBlockInfo pair) {
        HashMap digestsFromAllSigners = new HashMap();
        ArrayList signersCerts = new ArrayList();
        CertificateFactory certFactory;
        try {
            // If no X.509 factory exists, LogHelper.failWithCause is called, and null is returned
            // should that call return.
            certFactory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            LogHelper.failWithCause("Failed to obtain X.509 CertificateFactory", e);
            return null;
        }
        // The v2 block's value is one length-prefixed list, and each signer inside it is
        // length-prefixed again.
        ByteBuffer signers = readLengthPrefixedBytes((ByteBuffer) pair.signatureSchemeBlock);
        int signerCount = 0;
        while (signers.hasRemaining()) {
            signerCount += 1;
            try {
                signersCerts.add(verifySigner(readLengthPrefixedBytes(signers), digestsFromAllSigners, certFactory));
            } catch (IOException | BufferUnderflowException | SecurityException e) {
                // Parse and verification errors are rethrown with the 1-based signer number, so
                // the failing signer can be identified.
                int capacity = String.valueOf(signerCount).length() + 37;
                String message = MessageFormatter.appendNumbered(new StringBuilder(capacity),
                        "Failed to parse/verify signer #", signerCount, " block");
                throw new SecurityException(message, e);
            }
        }
        // An empty signer list, or signers that contributed no digest, is rejected before any file
        // data is hashed.
        if (signerCount <= 0) {
            throw new SecurityException("No signers found");
        }
        if (digestsFromAllSigners.isEmpty()) {
            throw new SecurityException("No content digests found");
        }
        long signingBlockStartOffset = pair.signingBlockOffset;
        long centralDirStartOffset = pair.centralDirOffset;
        long eocdStartOffset = pair.eocdOffset;
        ByteBuffer eocdBuf = (ByteBuffer) pair.eocd;
        if (digestsFromAllSigners.isEmpty()) {
            throw new SecurityException("No digests provided");
        }
        // Three regions are hashed in order: everything before the signing block, the Central
        // Directory, and the End of Central Directory record. The signing block itself is left
        // out.
        ChunkedDataSource beforeApkSigningBlock = new ChunkedDataSource(apk, 0L, signingBlockStartOffset);
        ChunkedDataSource centralDir = new ChunkedDataSource(apk, centralDirStartOffset, eocdStartOffset - centralDirStartOffset);
        // duplicate() shares its bytes with pair.eocd, so the value written below also appears in
        // that buffer; only position, limit and byte order are separate.
        ByteBuffer modifiedEocd = eocdBuf.duplicate();
        modifiedEocd.order(ByteOrder.LITTLE_ENDIAN);
        ZipEocdLocator.checkLittleEndian(modifiedEocd);
        int eocdCdStartOffsetFieldPosition = modifiedEocd.position() + 16;
        // The replaced field holds an unsigned 32-bit value, so start offsets outside 0 to
        // 4294967295 are rejected.
        if (signingBlockStartOffset < 0L || signingBlockStartOffset > 4294967295L) {
            StringBuilder sb = new StringBuilder(27 + String.valueOf(signingBlockStartOffset).length());
            sb.append("uint32 value of out range: ");
            sb.append(signingBlockStartOffset);
            throw new IllegalArgumentException(sb.toString());
        }
        // Overwrites the Central Directory offset field, so the hashed record gives the signing
        // block's start as the Central Directory offset.
        modifiedEocd.putInt(modifiedEocd.position() + eocdCdStartOffsetFieldPosition, (int) signingBlockStartOffset);
        DigestBufferSink eocdReader = new DigestBufferSink(modifiedEocd);
        // The algorithm ids are copied out in the map's iteration order. computeContentDigests
        // returns its results in that same order, so index i pairs each id with the digest
        // computed for it.
        int digestAlgorithmCount = digestsFromAllSigners.size();
        int[] digestAlgorithms = new int[digestAlgorithmCount];
        Iterator algorithmIterator = digestsFromAllSigners.keySet().iterator();
        int i = 0;
        while (algorithmIterator.hasNext()) {
            digestAlgorithms[i] = (Integer) algorithmIterator.next();
            i += 1;
        }
        byte[][] digestsInEachChunk;
        try {
            digestsInEachChunk = computeContentDigests(digestAlgorithms, new DigestChunkSource[]{beforeApkSigningBlock, centralDir, eocdReader});
        } catch (DigestException e) {
            throw new SecurityException("Failed to compute digest(s) of contents", e);
        }
        for (i = 0; i < digestAlgorithmCount; i++) {
            int digestAlgorithm = digestAlgorithms[i];
            // Every algorithm declared by any signer must match. The first mismatch names the
            // algorithm and stops verification.
            if (!MessageDigest.isEqual((byte[]) digestsFromAllSigners.get(digestAlgorithm), digestsInEachChunk[i])) {
                throw new SecurityException(getContentDigestAlgorithmName(digestAlgorithm).concat(" digest of contents did not verify"));
            }
        }
        // Returns one certificate array per signer, in the order the signers were parsed.
        return (X509Certificate[][]) signersCerts.toArray(new X509Certificate[signersCerts.size()][]);
    }

    /**
     * Rejects lists longer than maxCount by passing the counts to the shared mismatch helper with
     * "at most" wording.
     */
    public static void requireMaxParamCount(String operationName, int maxCount, ArrayList args) {
        if (args.size() <= maxCount) {
            return;
        }
        Preconditions2.throwParamCountMismatch(maxCount, args.size(), operationName,
                " operation requires at most ", " parameters found ");
    }

    /**
     * The signer block is read in a fixed order: signed data, then signatures, then the public
     * key. The signature is checked over the whole signed data before any field inside it is used;
     * only then are the digests and certificates parsed. This signer's digest is merged into
     * contentDigestsToVerify, which all signers share.
     */
    public static X509Certificate[] verifySigner(ByteBuffer signerBlock, HashMap contentDigestsToVerify, CertificateFactory certFactory) throws IOException {
        ByteBuffer signedData = readLengthPrefixedBytes(signerBlock);
        ByteBuffer signaturesByteBuffer = readLengthPrefixedBytes(signerBlock);
        byte[] encodedPublicKey = readLengthPrefixedValue(signerBlock);
        ArrayList digestAlgFromSignatures = new ArrayList();
        byte[] contentDigest = null;
        byte[] bestSignatureBytes = null;
        int candidateSigAlgId = -1;
        int signatureCount = 0;
        // Every signature record's algorithm id is recorded, supported or not, because this list
        // must later equal the digest record list exactly.
        while (signaturesByteBuffer.hasRemaining()) {
            signatureCount++;
            try {
                ByteBuffer signatureRecord = readLengthPrefixedBytes(signaturesByteBuffer);
                // 8 bytes is the smallest record that can hold the algorithm id plus the length of
                // its signature.
                if (signatureRecord.remaining() < 8) {
                    throw new SecurityException("Signature record too short");
                }
                int sigAlgorithm = signatureRecord.getInt();
                digestAlgFromSignatures.add(Integer.valueOf(sigAlgorithm));
                // Only the seven ids mapped to algorithms below are candidates; any other id is
                // recorded but skipped.
                switch (sigAlgorithm) {
                    case 257:
                    case 258:
                    case 259:
                    case 260:
                    case 513:
                    case 514:
                    case 769:
                        break;
                    default:
                        continue;
                }
                // Once a candidate exists, a new record replaces it only when the new one uses
                // digest 2 and the current one uses digest 1. Example: 259 is chosen first (digest
                // 1), a later 260 (digest 2) takes over, and a later 257 (digest 1) does not.
                if (candidateSigAlgId != -1) {
                    int digestAlgId_ = getContentDigestAlgorithmId(sigAlgorithm);
                    int digestAlgId = getContentDigestAlgorithmId(candidateSigAlgId);
                    if (digestAlgId_ == 1 || digestAlgId != 1) {
                        continue;
                    }
                }
                // Only the chosen record's signature bytes are kept, and the other records'
                // signatures are never checked.
                bestSignatureBytes = readLengthPrefixedValue(signatureRecord);
                candidateSigAlgId = sigAlgorithm;
            } catch (BufferUnderflowException e) {
                int length = String.valueOf(signatureCount).length();
                throw new SecurityException(StringHelper.appendNumber(signatureCount, "Failed to parse signature record #",
                        new StringBuilder(length + 34)), e);
            }
        }
        // Separates an empty signature list from one that holds only unsupported ids.
        if (candidateSigAlgId == -1) {
            if (signatureCount == 0) {
                throw new SecurityException("No signatures found");
            }
            throw new SecurityException("No supported signatures found");
        }
        // The key type follows from the chosen id: 513 and 514 give EC, 769 gives DSA, and 257 to
        // 260 give RSA.
        String keyAlgorithm;
        switch (candidateSigAlgId) {
            case 513:
            case 514:
                keyAlgorithm = "EC";
                break;
            case 769:
                keyAlgorithm = "DSA";
                break;
            case 257:
            case 258:
            case 259:
            case 260:
                keyAlgorithm = "RSA";
                break;
            default:
                LogHelper.fail("Unknown signature algorithm: 0x".concat(String.valueOf(Long.toHexString(candidateSigAlgId))));
                return null;
        }
        String sigAlgName;
        AlgorithmParameterSpec sigParams;
        switch (candidateSigAlgId) {
            case 513:
                sigAlgName = "SHA256withECDSA";
                sigParams = null;
                break;
            case 514:
                sigAlgName = "SHA512withECDSA";
                sigParams = null;
                break;
            case 769:
                sigAlgName = "SHA256withDSA";
                sigParams = null;
                break;
            case 257:
                sigAlgName = "SHA256withRSA/PSS";
                // The PSS parameters use the same hash for the message and for MGF1. The salt is
                // as long as the hash output (32 or 64 bytes), and the trailer field is 1.
                sigParams = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);
                break;
            case 258:
                sigAlgName = "SHA512withRSA/PSS";
                sigParams = new PSSParameterSpec("SHA-512", "MGF1", MGF1ParameterSpec.SHA512, 64, 1);
                break;
            case 259:
                sigAlgName = "SHA256withRSA";
                sigParams = null;
                break;
            case 260:
                sigAlgName = "SHA512withRSA";
                sigParams = null;
                break;
            default:
                LogHelper.fail("Unknown signature algorithm: 0x".concat(String.valueOf(Long.toHexString(candidateSigAlgId))));
                return null;
        }
        boolean verified;
        try {
            // The key comes from the signer block, not from a certificate; its link to the first
            // certificate is checked at the end.
            PublicKey publicKey = KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(encodedPublicKey));
            Signature sig = Signature.getInstance(sigAlgName);
            sig.initVerify(publicKey);
            if (sigParams != null) {
                sig.setParameter(sigParams);
            }
            sig.update(signedData);
            verified = sig.verify(bestSignatureBytes);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | InvalidAlgorithmParameterException | SignatureException e) {
            int length = String.valueOf(sigAlgName).length();
            throw new SecurityException(StringHelper.appendQuoted(new StringBuilder(length + 27), "Failed to verify ",
                    sigAlgName, " signature"), e);
        }
        // A signature that parses but fails to verify is reported separately from the exceptions
        // above.
        if (!verified) {
            throw new SecurityException(String.valueOf(sigAlgName).concat(" signature did not verify"));
        }
        ((Buffer) signedData).clear();
        // sig.update consumed signedData. clear() reset its position to 0 and its limit to its
        // capacity, which for a slice is the signed data length, so parsing restarts at the first
        // field.
        ByteBuffer digestsByteBuffer = readLengthPrefixedBytes(signedData);
        ArrayList digestAlgFromDigests = new ArrayList();
        int digestCount = 0;
        // Each digest record holds an algorithm id and a length-prefixed digest. The record whose
        // id equals the chosen signature id supplies contentDigest, so here digests are looked up
        // by signature algorithm id.
        while (digestsByteBuffer.hasRemaining()) {
            digestCount++;
            try {
                ByteBuffer digestRecord = readLengthPrefixedBytes(digestsByteBuffer);
                if (digestRecord.remaining() < 8) {
                    throw new IOException("Record too short");
                }
                int digestAlgorithm = digestRecord.getInt();
                digestAlgFromDigests.add(Integer.valueOf(digestAlgorithm));
                if (digestAlgorithm == candidateSigAlgId) {
                    contentDigest = readLengthPrefixedValue(digestRecord);
                }
            } catch (IOException | BufferUnderflowException e) {
                // Parse failures here become an IOException carrying the 1-based record number,
                // and verifySignersAndDigests wraps that again with the signer number.
                int length = String.valueOf(digestCount).length();
                throw new IOException(StringHelper.appendNumber(digestCount, "Failed to parse digest record #",
                        new StringBuilder(length + 31)), e);
            }
        }
        // The two id lists must match in both content and order. Signatures [259, 260] with
        // digests [260, 259] are rejected.
        if (!digestAlgFromSignatures.equals(digestAlgFromDigests)) {
            throw new SecurityException("Signature algorithms don't match between digests and signatures records");
        }
        // The chosen signature id is narrowed to its digest family before it enters the shared
        // map. Signers using 257 and 259 therefore share the SHA-256 entry.
        int digestAlgorithmId = getContentDigestAlgorithmId(candidateSigAlgId);
        // put returns a preceding signer's digest for the same algorithm, and that digest must
        // equal this one; otherwise the signers disagree about the contents.
        byte[] previousSignerDigest = (byte[]) contentDigestsToVerify.put(digestAlgorithmId, contentDigest);
        if (previousSignerDigest != null && !MessageDigest.isEqual(previousSignerDigest, contentDigest)) {
            throw new SecurityException(getContentDigestAlgorithmName(digestAlgorithmId)
                    .concat(" contents digest does not match the digest specified by a preceding signer"));
        }
        // The certificate list follows the digest list inside the signed data. Each certificate is
        // length-prefixed bytes that the factory decodes.
        ByteBuffer certificates = readLengthPrefixedBytes(signedData);
        ArrayList certs = new ArrayList();
        int certificateCount = 0;
        while (certificates.hasRemaining()) {
            certificateCount++;
            byte[] encodedCert = readLengthPrefixedValue(certificates);
            X509Certificate certificate;
            try {
                certificate = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(encodedCert));
            } catch (CertificateException e) {
                int length = String.valueOf(certificateCount).length();
                throw new SecurityException(StringHelper.appendNumber(certificateCount, "Failed to decode certificate #",
                        new StringBuilder(length + 30)), e);
            }
            // Each decoded certificate is kept together with its encoded bytes.
            certs.add(new SignerCertificate(certificate, encodedCert));
        }
        if (certs.isEmpty()) {
            throw new SecurityException("No certificates listed");
        }
        // The first certificate is treated as the signer's own. Its encoded public key must be
        // byte-identical to the key in the signer block that verified the signature.
        if (!Arrays.equals(encodedPublicKey, ((X509Certificate) certs.get(0)).getPublicKey().getEncoded())) {
            throw new SecurityException("Public key mismatch between certificate and signature record");
        }
        return (X509Certificate[]) certs.toArray(new X509Certificate[certs.size()]);
    }

    /**
     * Null and NaN give false, and so do negatives and fractions. Examples: 3.0 gives true, 2.5
     * and -1.0 give false. Positive infinity passes, since Math.floor returns it unchanged.
     */
    public static boolean isWholeNonNegativeNumber(ValueNode arg) {
        if (arg == null) {
            return false;
        }
        Double num = arg.numberValue();
        return !num.isNaN() && num >= 0.0 && num.equals(Math.floor(num));
    }

    /**
     * A null or empty id maps straight to no command. Any other id is parsed as a decimal int, so
     * non-numeric text throws NumberFormatException before the lookup. Ids with no match reach
     * LogHelper.fail, and null is returned if that call returns.
     */
    public static Command getCommandById(String commandId) {
        Command command;
        if (commandId != null && !commandId.isEmpty()) {
            int parsedId = Integer.parseInt(commandId);
            command = (Command) Command.BY_ID.get(parsedId);
        } else {
            command = null;
        }
        if (command != null) {
            return command;
        }
        LogHelper.fail(TextUtil.concat("Unsupported commandId ", commandId));
        return null;
    }

    /**
     * Hashes each region in 1 MiB chunks with every requested algorithm at once and stores each
     * chunk digest in a per-algorithm buffer. It returns one digest of each buffer, in the order
     * of digestAlgorithms. contents must hold at least three sources, and only the first three are
     * read.
     */
    public static byte[][] computeContentDigests(int[] digestAlgorithms, DigestChunkSource[] contents) throws DigestException {
        long chunkCount = 0L;
        for (int i = 0; i < 3; i++) {
            // Each region's chunk count is its size rounded up to whole MiB: 2.5 MiB gives 3, and
            // an empty region gives 0.
            chunkCount += (contents[i].size() + 1048575L) / 1048576L;
        }
        // Under this cap, the largest buffer below (2097150 chunks of 64 bytes plus 5) stays well
        // within an int.
        if (chunkCount >= 2097151L) {
            StringBuilder sb = new StringBuilder(17 + String.valueOf(chunkCount).length());
            sb.append("Too many chunks: ");
            sb.append(chunkCount);
            throw new DigestException(sb.toString());
        }
        byte[][] concatenationOfChunkCountAndChunkDigests = new byte[digestAlgorithms.length][];
        for (int i = 0; i < digestAlgorithms.length; i++) {
            int chunks = (int) chunkCount;
            // Buffer layout per algorithm: one fixed leading byte, the chunk count as 4
            // little-endian bytes, then each chunk's digest in order. SHA-256 with 3 chunks needs
            // 5 + 3 × 32 = 101 bytes.
            byte[] concatenationOfChunkCountAndChunkDigest = new byte[getContentDigestOutputSize(digestAlgorithms[i]) * chunks + 5];
            concatenationOfChunkCountAndChunkDigest[0] = 90;
            writeLittleEndianInt(chunks, concatenationOfChunkCountAndChunkDigest);
            concatenationOfChunkCountAndChunkDigests[i] = concatenationOfChunkCountAndChunkDigest;
        }
        // Each chunk's hash input starts with this 5-byte prefix: a fixed leading byte, different
        // from the one above, followed by the chunk's size in little endian.
        byte[] chunkContentPrefix = new byte[5];
        chunkContentPrefix[0] = -91;
        MessageDigest[] mds = new MessageDigest[digestAlgorithms.length];
        int mdIndex = 0;
        // All digest objects are created before hashing starts. If an algorithm is unavailable,
        // LogHelper.failWithCause is called, and null is returned should that call return.
        while (mdIndex < digestAlgorithms.length) {
            String algorithmName = getContentDigestAlgorithmName(digestAlgorithms[mdIndex]);
            try {
                mds[mdIndex] = MessageDigest.getInstance(algorithmName);
                mdIndex++;
            } catch (NoSuchAlgorithmException e) {
                LogHelper.failWithCause(algorithmName.concat(" digest not supported"), e);
                return null;
            }
        }
        int chunkIndex = 0;
        int sectionIndex = 0;
        for (int section = 0; section < 3; section++) {
            DigestChunkSource source = contents[section];
            long remaining = source.size();
            long dataOffsetInSource = 0L;
            while (remaining > 0L) {
                // Chunks are 1 MiB except the last one of each region, and no chunk spans two
                // regions. A 1.5 MiB region gives sizes 1048576 and then 524288.
                int chunkSize = (int) Math.min(remaining, 1048576L);
                writeLittleEndianInt(chunkSize, chunkContentPrefix);
                for (int i = 0; i < digestAlgorithms.length; i++) {
                    mds[i].update(chunkContentPrefix);
                }
                try {
                    // The source feeds the chunk's bytes to every digest. An I/O failure is
                    // reported with the running chunk index and the region index.
                    source.feedDigests(mds, dataOffsetInSource, chunkSize);
                } catch (IOException e) {
                    int capacity = String.valueOf(chunkIndex).length() + 37 + String.valueOf(sectionIndex).length();
                    String message = StringHelper.appendTwoNumbers(new StringBuilder(capacity), "Failed to digest chunk #",
                            chunkIndex, " of section #", sectionIndex);
                    throw new DigestException(message, e);
                }
                for (int i = 0; i < digestAlgorithms.length; i++) {
                    byte[] concatenation = concatenationOfChunkCountAndChunkDigests[i];
                    int outputSize = getContentDigestOutputSize(digestAlgorithms[i]);
                    MessageDigest md = mds[i];
                    // digest() writes the chunk hash into its slot and resets the MessageDigest
                    // for the next chunk. A slot starts at 5 + chunkIndex × outputSize, so chunk 2
                    // of SHA-512 starts at byte 133.
                    int actualSize = md.digest(concatenation, chunkIndex * outputSize + 5, outputSize);
                    // Any output size other than the expected one aborts, since a shorter write
                    // would leave a gap in the layout.
                    if (actualSize != outputSize) {
                        String algorithm = md.getAlgorithm();
                        StringBuilder sb = new StringBuilder(String.valueOf(algorithm).length() + 35 + String.valueOf(actualSize).length());
                        sb.append("Unexpected output size of ");
                        sb.append(algorithm);
                        sb.append(" digest: ");
                        sb.append(actualSize);
                        throw new RuntimeException(sb.toString());
                    }
                }
                long consumed = chunkSize;
                dataOffsetInSource += consumed;
                remaining -= consumed;
                // chunkIndex keeps counting across all three regions, so slots fill one after
                // another; sectionIndex only labels errors.
                chunkIndex++;
            }
            sectionIndex++;
        }
        // A fresh MessageDigest of each algorithm hashes the whole buffer. The returned value is
        // therefore a hash over the chunk count and the chunk hashes, not over the data directly.
        byte[][] result = new byte[digestAlgorithms.length][];
        for (int i = 0; i < digestAlgorithms.length; i++) {
            byte[] concatenation = concatenationOfChunkCountAndChunkDigests[i];
            String algorithmName = getContentDigestAlgorithmName(digestAlgorithms[i]);
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance(algorithmName);
            } catch (NoSuchAlgorithmException e) {
                LogHelper.failWithCause(algorithmName.concat(" digest not supported"), e);
                return null;
            }
            result[i] = messageDigest.digest(concatenation);
        }
        return result;
    }

    /**
     * Ids 257, 259, 513 and 769 map to content digest 1, and 258, 260 and 514 map to 2. Any other
     * id goes to LogHelper.fail and yields 0 if that call returns.
     */
    public static int getContentDigestAlgorithmId(int signatureAlgorithmId) {
        if (signatureAlgorithmId != 513) {
            if (signatureAlgorithmId != 514) {
                if (signatureAlgorithmId == 769) {
                    return 1;
                }
                switch (signatureAlgorithmId) {
                    case 257:
                    case 259:
                        return 1;
                    case 258:
                    case 260:
                        break;
                    default:
                        LogHelper.fail("Unknown signature algorithm: 0x".concat(String.valueOf(Long.toHexString(signatureAlgorithmId))));
                        return 0;
                }
            }
            return 2;
        }
        return 1;
    }

    /**
     * Values of different runtime classes are never equal. Two AsyncValueNode or AsyncApply values
     * of the same class always compare equal. Numbers compare by value but never when either is
     * NaN, functions by their string form, booleans by value, and anything else only by identity.
     */
    public static boolean isValueEqual(ValueNode def1, ValueNode def2) {
        if (!def1.getClass().equals(def2.getClass())) {
            return false;
        }
        if (!(def1 instanceof AsyncValueNode) && !(def1 instanceof AsyncApply)) {
            if (def1 instanceof NumberValueNode) {
                if (!Double.isNaN(def1.numberValue().doubleValue()) && !Double.isNaN(def2.numberValue().doubleValue())) {
                    return def1.numberValue().equals(def2.numberValue());
                }
                return false;
            }
            if (def1 instanceof FunctionValueNode) {
                return def1.stringValue().equals(def2.stringValue());
            }
            if (def1 instanceof BooleanValueNode) {
                return def1.booleanValue().equals(def2.booleanValue());
            }
            return def1 == def2;
        }
        return true;
    }

    /**
     * Truncates toward zero, reduces modulo 2^32 while keeping the sign, and lets the long-to-int
     * cast wrap into int range. NaN, infinities and zero give 0. Examples: -1.7 gives -1,
     * 3000000000.0 gives -1294967296, and 4294967297.5 gives 1.
     */
    public static int toInt32(double d) {
        if (!Double.isNaN(d) && !Double.isInfinite(d) && d != 0.0) {
            return (int) (long) ((d > 0.0 ? 1 : -1) * Math.floor(Math.abs(d)) % 4.294967296E09);
        }
        return 0;
    }

    /**
     * 1 names SHA-256 and 2 names SHA-512, the numbering getContentDigestAlgorithmId produces.
     * Other values go to LogHelper.fail and give null if that call returns.
     */
    public static String getContentDigestAlgorithmName(int digestAlgorithm) {
        if (digestAlgorithm != 1) {
            if (digestAlgorithm == 2) {
                return "SHA-512";
            }
            int length = String.valueOf(digestAlgorithm).length();
            LogHelper.fail(StringHelper.appendNumber(digestAlgorithm, "Unknown content digest algorthm: ",
                    new StringBuilder(length + 33)));
            return null;
        }
        return "SHA-256";
    }

    /**
     * Output length in bytes for the same ids: 32 for 1 and 64 for 2. Unknown ids give 0 after
     * LogHelper.fail. computeContentDigests sizes its slots from this value.
     */
    public static int getContentDigestOutputSize(int digestAlgorithm) {
        if (digestAlgorithm != 1) {
            if (digestAlgorithm == 2) {
                return 64;
            }
            int length = String.valueOf(digestAlgorithm).length();
            LogHelper.fail(StringHelper.appendNumber(digestAlgorithm, "Unknown content digest algorthm: ",
                    new StringBuilder(length + 33)));
            return 0;
        }
        return 32;
    }

    /**
     * NaN becomes 0, and infinities and both zeros are returned unchanged. Any other value drops
     * its fraction toward zero, so -2.7 gives -2.0 and 2.7 gives 2.0.
     */
    public static double truncateToWhole(double d) {
        if (Double.isNaN(d)) {
            return 0.0;
        }
        if (!Double.isInfinite(d) && d != 0.0) {
            return (d > 0.0 ? 1 : -1) * Math.floor(Math.abs(d));
        }
        return d;
    }

    /**
     * Returns a view of the next size bytes in the source's byte order and moves source past them.
     * The end < position test catches a negative size and int overflow. Either of those, or
     * running past the limit, throws BufferUnderflowException before source is touched. The
     * finally block restores the limit, so only the position moves.
     */
    public static ByteBuffer sliceBuffer(int size, ByteBuffer source) {
        int originalLimit = source.limit();
        int position = source.position();
        int end = size + position;
        if (end < position || end > originalLimit) {
            throw new BufferUnderflowException();
        }
        source.limit(end);
        ByteBuffer slice;
        try {
            slice = source.slice();
            slice.order(source.order());
            source.position(end);
        } finally {
            source.limit(originalLimit);
        }
        return slice;
    }

    /**
     * Undefined maps to null and the empty value to an empty string. Objects and arrays convert
     * recursively. Any other value becomes its number when that is not NaN, otherwise its string.
     */
    public static Object convertToJavaValue(ValueNode value) {
        if (ValueNode.UNDEFINED.equals(value)) {
            return null;
        }
        if (ValueNode.EMPTY.equals(value)) {
            return "";
        }
        if (value instanceof ObjectValueNode) {
            return convertObjectToMap((ObjectValueNode) value);
        }
        if (value instanceof ArrayValueNode) {
            ArrayList list = new ArrayList();
            ArrayValueNode arrayValue = (ArrayValueNode) value;
            int next;
            // Elements that convert to null, such as undefined ones, are dropped. The list can
            // therefore be shorter than the array, with later elements moving down.
            for (int i = 0; i < arrayValue.length(); i = next) {
                if (i >= arrayValue.length()) {
                    int length = String.valueOf(i).length();
                    Preconditions2.throwOutOfBounds(StringHelper.appendNumber(i, "Out of bounds index: ",
                            new StringBuilder(length + 21)));
                    return null;
                }
                next = i + 1;
                Object convertedValue = convertToJavaValue((ValueNode) arrayValue.get(i));
                if (convertedValue != null) {
                    list.add(convertedValue);
                }
            }
            return list;
        }
        if (!value.numberValue().isNaN()) {
            return value.numberValue();
        }
        return value.stringValue();
    }

    /**
     * Reads a 4-byte length in the source's byte order and returns sliceBuffer's view of that many
     * following bytes, leaving source after them. A missing length, a negative length, or one
     * larger than what remains goes to a helper, and null is returned if that helper returns.
     */
    public static ByteBuffer readLengthPrefixedBytes(ByteBuffer source) {
        if (source.remaining() >= 4) {
            int size = source.getInt();
            if (size >= 0) {
                if (size <= source.remaining()) {
                    return sliceBuffer(size, source);
                }
                int remaining = source.remaining();
                int length = String.valueOf(size).length();
                int length1 = String.valueOf(remaining).length();
                ErrorHelper.invalidArgument(StringHelper.appendTwoNumbers(new StringBuilder(length + 79 + length1),
                        "Length-prefixed field longer than remaining buffer. Field length: ", size, ", remaining: ",
                        remaining));
                return null;
            }
            LogHelper.fail("Negative length");
            return null;
        }
        int remaining = source.remaining();
        int length = String.valueOf(remaining).length();
        ErrorHelper.invalidArgument(StringHelper.appendNumber(remaining,
                "Remaining buffer too short to contain length of length-prefixed field. Remaining: ",
                new StringBuilder(length + 82)));
        return null;
    }

    /**
     * Keys are copied into a list before the loop, so the live key set is not walked while values
     * are read. Properties whose value converts to null are left out of the map.
     */
    public static HashMap convertObjectToMap(ObjectValueNode value) {
        HashMap map = new HashMap();
        HashMap properties = value.properties;
        for (String key : new ArrayList<String>(properties.keySet())) {
            Object converted = convertToJavaValue(value.get(key));
            if (converted != null) {
                map.put(key, converted);
            }
        }
        return map;
    }

    /**
     * Unlike readLengthPrefixedBytes, it copies the bytes into a new array. It does not check for
     * 4 readable bytes first, so a short buffer throws BufferUnderflowException from getInt.
     */
    public static byte[] readLengthPrefixedValue(ByteBuffer source) {
        int size = source.getInt();
        if (size >= 0) {
            if (size <= source.remaining()) {
                byte[] bytes = new byte[size];
                source.get(bytes);
                return bytes;
            }
            int remaining = source.remaining();
            int length = String.valueOf(size).length();
            int length1 = String.valueOf(remaining).length();
            ErrorHelper.invalidArgument(StringHelper.appendTwoNumbers(new StringBuilder(length + 68 + length1),
                    "Underflow while reading length-prefixed value. Length: ", size, ", available: ", remaining));
            return null;
        }
        ErrorHelper.invalidArgument("Negative length");
        return null;
    }

    /**
     * Writes value into bytes 1 to 4 in little endian and leaves byte 0 alone; byte 0 holds the
     * fixed marker in both arrays in computeContentDigests. 1048576 gives 00 00 10 00 in bytes 1
     * to 4. The array needs at least 5 bytes.
     */
    public static void writeLittleEndianInt(int value, byte[] result) {
        result[1] = (byte) (value & 0xff);
        result[2] = (byte) (value >>> 8 & 0xff);
        result[3] = (byte) (value >>> 16 & 0xff);
        result[4] = (byte) (value >> 24);
    }

    /**
     * Adds one to the session's counter through toInt32 and stores values up to 1000000 back. The
     * first call that would make it 1000001 goes to ScriptErrors.fail without storing.
     */
    public static void incrementRuntimeCounter(AppSession session) {
        int i = toInt32(session.getVariable("runtime.counter").numberValue() + 1.0);
        if (i <= 1000000) {
            Double counter = (double) i;
            session.setVariable("runtime.counter", new NumberValueNode(counter));
            return;
        }
        ScriptErrors.fail("Instructions allowed exceeded");
    }

    /**
     * A scope whose context already has a job element is wrapped as is. Otherwise a DefaultJob
     * built with null is added to its context first.
     */
    public static final ContextScopeImpl ensureScopeHasContext(ScopeContext scope) {
        return new ContextScopeImpl(scope.getElement(SharedKeys.JOB_KEY) == null
                ? scope.plusContext(new DefaultJob(null)) : scope);
    }

    /**
     * Remembers one SubcomposeState in the composer's slot table, creating it only when the slot
     * is empty, and draws the content through composeContentInternal. The content flag is 32 when
     * the lambda instance changed and 16 otherwise. Shifted left by 3, the flags land on the
     * callee's 48 and 384 groups; for example 32 becomes 256, the callee's changed flag for
     * content. When a restart scope exists, it gets a lambda that reruns this call with the
     * current modifier value, the content and the flags.
     */
    public static final void composeContent(UiModifier modifier, BinaryFunction content, ComposerApi composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        composerState.startRestartGroup(-1298353104);
        int changed = i | 6 | (composerState.changedInstance(content) ? 32 : 16);
        // Execution is skipped only when bit 0 is clear and the masked flags equal 18 (2 + 16),
        // meaning content is reported unchanged.
        if (composerState.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            Object remembered = composerState.rememberedValue();
            if (remembered == ComposerConstants.EMPTY) {
                remembered = new SubcomposeState(SharedKeys.NO_OP_REUSE_POLICY);
                composerState.updateRememberedValue(remembered);
            }
            SubcomposeState state = (SubcomposeState) remembered;
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            // EmptyModifier is passed down and also assigned to modifier, so the restart lambda
            // built below captures it.
            composeContentInternal(state, emptyModifier, content, composerState, changed << 3 & 0x3f0);
            modifier = emptyModifier;
        } else {
            composerState.skipToGroupEnd();
        }
        RestartScope scope = composerState.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ContentRestartLambda(modifier, content, i);
        }
    }

    /**
     * Emits one reusable layout node and passes it, through its setters, the state holder, a
     * cached local context, the content lambda, the current locals, the materialized modifier and
     * the compound key hash. It then registers a side effect tied to the state holder. Each
     * parameter owns a flag group (6, 48, 384). A group the caller leaves at 0 is filled here from
     * a change check: a changed content lambda sets 256 and an unchanged one 128.
     */
    public static final void composeContentInternal(SubcomposeState saveableStateHolder, UiModifier modifier, BinaryFunction content, ComposerApi composer, int i) {
        ComposerState composerState = (ComposerState) composer;
        composerState.startRestartGroup(-511989831);
        int temporalChanged;
        if ((i & 6) == 0) {
            temporalChanged = (composerState.changedInstance(saveableStateHolder) ? 4 : 2) | i;
        } else {
            temporalChanged = i;
        }
        if ((i & 48) == 0) {
            temporalChanged |= composerState.changed(modifier) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            temporalChanged |= composerState.changedInstance(content) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, every parameter marked unchanged. The body is skipped only when all
        // three say so and bit 0 is clear.
        if (composerState.shouldExecute(temporalChanged & 1, (temporalChanged & 147) != 146)) {
            // Read before the group below is entered, and later handed to the node through the key
            // hash setter.
            int keyHash = Long.hashCode(composerState.compoundKeyHash);
            composerState.startGroup(206, GroupKeys.REUSABLE_NODE);
            if (composerState.inserting) {
                SlotHelpers.prepareWriter(composerState.slotWriter);
            }
            // A ContextHolder kept in the next slot is reused across recompositions. On first
            // composition, or when the slot holds something else, a new one wrapping a
            // LocalContextImpl built from the composer's settings is created and cached.
            Object next = composerState.nextSlot();
            ContextHolder contextHolder;
            if (next instanceof ContextHolder) {
                contextHolder = (ContextHolder) next;
            } else {
                contextHolder = null;
            }
            if (contextHolder == null) {
                LocalContextImpl localContext = new LocalContextImpl(composerState, composerState.compoundKeyHash,
                        composerState.forceRecomposeScopes, composerState.sourceMarkersEnabled,
                        composerState.parentComposition.observerHolder);
                contextHolder = new RememberedContextHolder(new ContextReference(localContext), -1);
                composerState.updateCachedValue(contextHolder);
            }
            ParentContext parentContext = contextHolder.parentContext;
            parentContext.getClass();
            LocalContextImpl stateInfo = ((ContextReference) parentContext).contextImpl;
            // The context's local map is refreshed on every execution, so content sees the current
            // composition locals even when the holder is reused.
            LocalMap localMap = composerState.currentCompositionLocalMap();
            stateInfo.localMapState.setValue(localMap);
            composerState.endGroup(false);
            UiModifier materializedModifier = ModifierMaterializer.materialize(composerState, modifier);
            LocalMap nodeLocalMap = composerState.currentCompositionLocalMap();
            NodeFactory nodeFactory = NodeFactory.LAYOUT_NODE;
            // When inserting, a new layout node is created. Otherwise the node already at this
            // position is reused, and the setters below update it.
            composerState.startReusableNode();
            if (composerState.inserting) {
                composerState.createNode(nodeFactory);
            } else {
                composerState.useNode();
            }
            // The setters run in this order. ON_ATTACH is initialised after the local map and
            // before the modifier and key hash are set.
            NodeUpdater.set(composerState, saveableStateHolder.rootSetter, saveableStateHolder);
            NodeUpdater.set(composerState, saveableStateHolder.contextSetter, stateInfo);
            NodeUpdater.set(composerState, saveableStateHolder.policySetter, content);
            NodeUpdater.set(composerState, NodeSetters.SET_LOCAL_MAP, nodeLocalMap);
            NodeUpdater.init(composerState, NodeSetters.ON_ATTACH);
            NodeUpdater.set(composerState, NodeSetters.SET_MODIFIER, materializedModifier);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(composerState, NodeSetters.SET_KEY_HASH, keyHashValue);
            composerState.endGroup(true);
            // The side effect is registered only when not skipping. Its lambda is remembered and
            // rebuilt when the state holder instance changes. Both branches open and close a
            // replace group, each with its own key.
            if (!composerState.getSkipping()) {
                composerState.startReplaceGroup(-1259245908);
                boolean stateChanged = composerState.changedInstance(saveableStateHolder);
                Object effect = composerState.rememberedValue();
                if (stateChanged || effect == ComposerConstants.EMPTY) {
                    effect = new IndexedLambda(13, saveableStateHolder);
                    composerState.updateRememberedValue(effect);
                }
                ComposeUtils.sideEffect((NoArgFunction) effect, composerState);
                composerState.endGroup(false);
            } else {
                composerState.startReplaceGroup(-1259187287);
                composerState.endGroup(false);
            }
        } else {
            composerState.skipToGroupEnd();
        }
        // When a restart scope is returned, its update block reruns this function with the same
        // four arguments.
        RestartScope scope = composerState.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SubcomposeRestartLambda(saveableStateHolder, modifier, content, i);
        }
    }

    /**
     * Releases the pooling container listeners of every view the walker yields, newest first.
     */
    public static final void cancelPoolingContainerJobs(View view) {
        // Each yielded view gets its holder through getPoolingContainerListener, which attaches an
        // empty holder to any view that lacks one. Walking the tree therefore also tags every view
        // it visits.
        ViewIterator viewIterator = SequenceBuilders.iteratorOf(new ViewTreeWalker(view, null, 1));
        while (viewIterator.hasNext()) {
            ArrayList listeners = getPoolingContainerListener((View) viewIterator.next()).listeners;
            for (int index = ListUtils.lastIndex(listeners); -1 < index; index--) {
                ((PoolingListenerEntry) listeners.get(index)).listener.onRelease();
            }
        }
    }

    /**
     * Only a scope whose context holds a job element can be cancelled. Otherwise the scope and the
     * message go to ErrorHelper.illegalState.
     */
    public static final void cancelScopeJob(CoroutineScopeApi scope, CancellationCause cause) {
        JobApi job = (JobApi) scope.getScopeContext().getElement(SharedKeys.JOB_KEY);
        if (job != null) {
            job.cancel(cause);
            return;
        }
        ErrorHelper.illegalState(scope, "Scope cannot be cancelled because it does not have a job: ");
    }

    /**
     * Scrollbar extent. Without smooth scrolling it is the number of adapter positions from
     * startChild to endChild inclusive, so positions 3 and 7 give 5. With it, the result is the
     * pixel distance from startChild's decorated start to endChild's decorated end, capped at the
     * total space. No children, no items or a missing child give 0.
     */
    public static int getVisibleItemSpanCount(ListState state, LayoutOrientationHelper orientation, View startChild, View endChild, ListLayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(ListLayoutManager.getPosition(startChild) - ListLayoutManager.getPosition(endChild)) + 1;
        }
        int extend = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
        return Math.min(orientation.getTotalSpace(), extend);
    }

    /**
     * Scrollbar offset. The count of items before the visible range is the lowest visible
     * position, or in a reverse layout the count of items after the highest one, and without
     * smooth scrolling that count is returned. With it, the count is scaled by the average pixel
     * size of the visible items and shifted by startChild's distance from the start padding.
     */
    public static int getSpanOffsetCount(ListState state, LayoutOrientationHelper orientation, View startChild, View endChild, ListLayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int minPosition = Math.min(ListLayoutManager.getPosition(startChild), ListLayoutManager.getPosition(endChild));
        int maxPosition = Math.max(ListLayoutManager.getPosition(startChild), ListLayoutManager.getPosition(endChild));
        int iMax;
        if (reverseLayout) {
            iMax = Math.max(0, state.getItemCount() - maxPosition - 1);
        } else {
            iMax = Math.max(0, minPosition);
        }
        if (!smoothScrollbarEnabled) {
            return iMax;
        }
        // Example: 10 items before, visible children spanning 500 px over 5 positions (100 px
        // each), a start padding of 0 and a decorated start of -30 give 10 × 100 + 30 = 1030.
        return Math.round(iMax
                * ((float) Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
                / (Math.abs(ListLayoutManager.getPosition(startChild) - ListLayoutManager.getPosition(endChild)) + 1))
                + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
    }

    /**
     * Scrollbar range. Without smooth scrolling it is the item count. With it, the result is the
     * average visible item size times the item count, truncated: 500 px over 5 positions with 40
     * items gives 4000. The same empty cases as the other two methods give 0.
     */
    public static int getItemSpanCountInRange(ListState state, LayoutOrientationHelper orientation, View startChild, View endChild, ListLayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        return (int) ((float) (orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
                / (Math.abs(ListLayoutManager.getPosition(startChild) - ListLayoutManager.getPosition(endChild)) + 1)
                * state.getItemCount());
    }

    /**
     * The coroutine is built from the caller's continuation and that continuation's context. It is
     * passed twice to UndispatchedStarter.startUndispatched together with true and the block, and
     * that call's result is returned.
     */
    public static final Object collectWithContext(BinaryFunction block, ContinuationApi continuation) {
        ScopeCoroutine coroutine = new ScopeCoroutine(continuation, continuation.getContext());
        return UndispatchedStarter.startUndispatched(coroutine, true, coroutine, block);
    }

    /**
     * Quotes, the apostrophe and the backslash get a backslash, and seven control bytes get their
     * letter escapes. Bytes 32 to 126 are copied as characters, and every other byte becomes a
     * three-digit octal escape.
     */
    public static String escapeBytesAsString(ByteSequence input) {
        StringBuilder sb = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte byteValue = input.byteAt(i);
            if (byteValue != 34) {
                if (byteValue != 39) {
                    if (byteValue != 92) {
                        switch (byteValue) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                if (byteValue >= 32 && byteValue <= 126) {
                                    sb.append((char) byteValue);
                                    break;
                                }
                                // Octal escape for non-printable bytes
                                sb.append('\\');
                                // The digits come from bits 7-6, 5-3 and 2-0. Masking makes a
                                // negative byte read as its unsigned value, so byte 0 gives \000
                                // and byte -56 (200) gives \310.
                                sb.append((char) ((byteValue >>> 6 & 3) + 48));
                                sb.append((char) ((byteValue >>> 3 & 7) + 48));
                                sb.append((char) ((byteValue & 7) + 48));
                                break;
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * Bit-level initial estimate refined by two Newton steps.
     */
    public static final float cubeRootApproximate(float x) {
        float guess = Float.intBitsToFloat((int) ((Float.floatToRawIntBits(x) & 0x1ffffffffL) / 3L) + 709952852);
        // Each step replaces y with y − (y − x / y²) / 3, which leaves y unchanged once y³ equals
        // x.
        float refined = guess - (guess - x / (guess * guess)) * 0.33333334F;
        return refined - (refined - x / (refined * refined)) * 0.33333334F;
    }

    public static final PoolingContainerListenerHolder getPoolingContainerListener(View view) {
        // The holder lives in the view's tag under a fixed resource id and is created on first
        // request. Later calls for the same view return the same holder.
        PoolingContainerListenerHolder tag = (PoolingContainerListenerHolder) view.getTag(R.id.pooling_container_listener_holder_tag);
        if (tag == null) {
            tag = new PoolingContainerListenerHolder();
            view.setTag(R.id.pooling_container_listener_holder_tag, tag);
        }
        return tag;
    }

    /**
     * Appends a WrapperModifierElement holding wrapper to the existing chain through then.
     */
    public static UiModifier applyModifierWrapper(UiModifier modifier, ModifierBlock wrapper) {
        return modifier.then(new WrapperModifierElement(wrapper));
    }

    /**
     * A scope without a job element counts as active; otherwise the job's own isActive decides.
     */
    public static final boolean isScopeActive(CoroutineScopeApi scope) {
        JobApi job = (JobApi) scope.getScopeContext().getElement(SharedKeys.JOB_KEY);
        if (job != null) {
            return job.isActive();
        }
        return true;
    }

    /**
     * Gathers every FeatureSpec whose name equals feature, and one that either the framework or
     * WebView supports is enough for true. A name whose matches are all unsupported gives false. A
     * name with no match at all goes to Preconditions2.throwUnknown.
     */
    public static boolean isFeatureSupported(String feature) {
        FeatureRegistry allFeatures = Features.REGISTRY;
        Collection unmodifiableFeatures = Collections.unmodifiableSet(FeatureSpec.ALL);
        HashSet matchingFeatures = new HashSet();
        for (FeatureSpec spec : (Collection<FeatureSpec>) unmodifiableFeatures) {
            if (spec.name.equals(feature)) {
                matchingFeatures.add(spec);
            }
        }
        if (!matchingFeatures.isEmpty()) {
            for (FeatureSpec spec : (HashSet<FeatureSpec>) matchingFeatures) {
                if (!spec.isSupportedByFramework() && !spec.isSupportedByWebView()) {
                    continue;
                }
                return true;
            }
            return false;
        }
        Preconditions2.throwUnknown("Unknown feature ".concat(feature));
        return false;
    }

    public static void updateHintIfNeeded(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        // Does nothing without an input connection, or when the editor already has a hint.
        if (inputConnection != null && editorInfo.hintText == null) {
            // Walks the ancestors without changing anything
            for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * An empty string deletes the stored file instead of writing one. Any other value is written
     * as the application_locales attribute of a single locales element in a UTF-8 document. Mode 0
     * opens the file privately and replaces earlier contents.
     */
    public static void persistAppLocales(Context context, String appLocales) {
        synchronized (ApkSignatureVerifier.sStorageLock) {
            if (!appLocales.equals("")) {
                FileOutputStream fileOutputStream;
                try {
                    // If the file cannot be opened, a warning is logged and nothing is written.
                    fileOutputStream = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0);
                } catch (FileNotFoundException e) {
                    Log.w("AppLocalesStorageHelper",
                            "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing ");
                    return;
                }
                XmlSerializer xmlSerializer = Xml.newSerializer();
                try {
                    xmlSerializer.setOutput(fileOutputStream, null);
                    xmlSerializer.startDocument("UTF-8", Boolean.TRUE);
                    xmlSerializer.startTag(null, "locales");
                    xmlSerializer.attribute(null, "application_locales", appLocales);
                    xmlSerializer.endTag(null, "locales");
                    xmlSerializer.endDocument();
                } catch (Exception e) {
                    // Serializer failures are logged rather than thrown, and the finally block
                    // still closes the stream.
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : Failed to persist app-locales in storage ", e);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return;
            }
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        }
    }

    /**
     * Returns the application_locales attribute of the first locales start tag. A missing file
     * gives an empty string; a parse failure also leaves it empty and deletes the file. An empty
     * result deletes the file, so the next call finds it missing.
     */
    public static String restoreAppLocales(Context context) {
        String locale;
        synchronized (ApkSignatureVerifier.sStorageLock) {
            locale = "";
            FileInputStream fileInputStream;
            try {
                fileInputStream = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } catch (FileNotFoundException e) {
                return "";
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fileInputStream, "UTF-8");
                int depth = parser.getDepth();
                while (true) {
                    int next = parser.next();
                    // XmlPullParser event 1 is END_DOCUMENT and 3 is END_TAG. Parsing stops at the
                    // end of the document or at an end tag at the starting depth. End tags, text
                    // (4) and start tags with another name are passed over.
                    if (next == 1 || (next == 3 && parser.getDepth() <= depth)) {
                        break;
                    }
                    if (next == 3 || next == 4 || !parser.getName().equals("locales")) {
                        continue;
                    }
                    locale = parser.getAttributeValue(null, "application_locales");
                    break;
                }
            } catch (XmlPullParserException | IOException e) {
                Log.w("AppLocalesStorageHelper",
                        "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (locale.isEmpty()) {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }
        }
        return locale;
    }

    /**
     * Converts both 32-bit halves to float and packs their raw float bits the same way.
     */
    public static final long swapFloatBits(long bits) {
        // The int in each half is widened to float, and its raw IEEE bits are stored back in the
        // same half. A low half of 1 becomes 1065353216, the bits of 1.0f.
        long high = Float.floatToRawIntBits((int) (bits >> 32));
        return Float.floatToRawIntBits((int) (bits & 0xffffffffL)) & 0xffffffffL | high << 32;
    }

    /**
     * A send that trySend does not report as FailedResult returns UnitResult.INSTANCE at once.
     * Otherwise a BlockingSendLambda for the same element runs under BlockingRunner.runBlocking in
     * the empty context, and the holder of its result box is returned.
     */
    public static final Object runBlockingOrDefault(ChannelApi channel, Object element) {
        Object sendResult = channel.trySend(element);
        if (!(sendResult instanceof FailedResult)) {
            UnitResult success = (UnitResult) sendResult;
            return UnitResult.INSTANCE;
        }
        BlockingSendLambda block = new BlockingSendLambda(channel, element, null, 7);
        return ((ChannelResultBox) BlockingRunner.runBlocking(EmptyScopeContext.INSTANCE, block)).holder;
    }

    /**
     * getClass() throws NullPointerException for a null context, so a null context fails before
     * the combine. The result combines context with a ContextElementImpl wrapping a HandlerSpec
     * built from 24.
     */
    public static final ScopeContext createSharedScope(DispatcherContext context) {
        int defaultId = ContextDefaults.DEFAULT_ID;
        HandlerSpec handlerSpec = new HandlerSpec(24);
        ContextElementImpl element = new ContextElementImpl(handlerSpec, false);
        context.getClass();
        return CollectionUtils.combine(context, element);
    }

    /**
     * Tries the three names in PROVIDER_NAMES order and returns the first installed provider, or
     * null when none is installed.
     */
    public static Provider findSecurityProvider() {
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(PROVIDER_NAMES[i]);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    /**
     * Adds a fixed negative offset to the seconds, then scales to milliseconds; an input of
     * 2082844800 gives the Date at millisecond 0.
     */
    public static Date toDate(long secsSince1904) {
        return new Date((secsSince1904 + -2082844800L) * 1000L);
    }
}
