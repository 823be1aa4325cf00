/*
 * Converts image data between file paths, Base64 text and raw bytes using ImageIO and the JDK
 * Base64 codec. The enum constant decides how stringToBytes reads its input: Base_64 decodes the
 * text, Path loads and re-encodes the file, and None gives an empty array. The static helpers do
 * not depend on any constant and chain together; for example, imageToBase64 reads a file into
 * bytes and then encodes those bytes.
 */
package de.telranix.sharedplugins.consumption.export;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

public enum ImageStringTransformer {
    Path,
    Base_64,
    None;
    /**
     * transform the image string from different input format
     * to byte[]
     *
     * @param imgStr a Base64 string or an image path, depending on this transformer
     * @return the image bytes, empty for {@code None}
     */
    public byte[] stringToBytes(String imgStr) throws IOException {
        byte[] bytes;
        switch (this) {
            case Base_64:
                bytes = Base64.getDecoder().decode(imgStr);
                break;
            case Path:
                bytes = imagePathToBytes(imgStr);
                break;
            default:
                // None returns a zero-length array rather than null, so callers can always read
                // the length.
                bytes = new byte[]{};
                break;
        }
        return bytes;
    }

    public static BufferedImage streamToBufferedImage(InputStream stream) throws IOException {
        return ImageIO.read(stream);
    }

    public static String imageToBase64(String imagePath) throws IOException {
        return imageBytesToBase64(imagePathToBytes(imagePath));
    }

    public static String imageBytesToBase64(byte[] imageBytes) {
        return Base64.getEncoder().encodeToString(imageBytes);
    }

    public static byte[] imagePathToBytes(String imagePath) throws IOException {
        File imageFile = new File(imagePath);

        // The assert only runs when assertions are enabled with -ea; without that, a missing file
        // goes straight to ImageIO.read, which throws an IOException.
        assert (imageFile.exists()) : "File does not exist!";

        // ImageIO.read returns null when no registered reader can decode the file.
        BufferedImage originalImage = ImageIO.read(imageFile);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image is re-encoded in the format named by the file extension, so "logo.png" is
        // written as "png"; the result is ImageIO's encoding, not the file's raw bytes.
        // ImageIO.write returns false when no writer exists for that format name, and this is
        // turned into an IOException.
        if (!ImageIO.write(originalImage, FilenameUtils.getExtension(imagePath), baos)) {
            throw new IOException("No image writer for " + imagePath);
        }
        return baos.toByteArray();
    }

    public static Image bytesToImage(byte[] image) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(image));
    }
}
