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
                bytes = new byte[]{};
                break;
        }
        return bytes;
    }

    public static BufferedImage streamToBufferedImage(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        return image;
    }

    public static String imageToBase64(String imagePath) throws IOException {
        byte[] imageToBytes = imagePathToBytes(imagePath);
        return imageBytesToBase64(imageToBytes);
    }

    public static String imageBytesToBase64(byte[] imageToBytes) {
        String encodedString = Base64.getEncoder().encodeToString(imageToBytes);
        return encodedString;
    }

    public static byte[] imagePathToBytes(String imagePath) throws IOException {
        File fnew = new File(imagePath);

        assert (fnew.exists()) : "File does not exist!";

        BufferedImage originalImage = ImageIO.read(fnew);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (!ImageIO.write(originalImage, FilenameUtils.getExtension(imagePath), baos)) {
            throw new IOException("No image writer for " + imagePath);
        }
        byte[] imageInByte = baos.toByteArray();

        return imageInByte;
    }

    public static Image bytesToImage(byte[] image) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(image);
        BufferedImage bufImg = ImageIO.read(bais);
        return bufImg;
    }
}
