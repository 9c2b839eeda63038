package app.sticker;

import java.util.List;

/**
 * A sticker pack as the content provider describes it; each entry of stickers is one sticker.
 */
public class StickerPack2 {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    /**
     * Set by WhatsAppPackageHelper.populateStickerPack; the eight-argument constructor leaves it
     * null. Each entry's packName is a file name inside the pack's folder.
     */
    public List<StickerPack> stickers;
    /**
     * Bytes of the tray image and all stickers, set when the stickers are read.
     */
    public long totalSize;
    /**
     * Whether WhatsApp has the pack, set by the list screens' second pass.
     */
    public boolean added;

    public StickerPack2() {
    }

    /**
     * Arguments follow the metadata cursor's columns; stickers, totalSize and added keep their
     * defaults.
     */
    public StickerPack2(String identifier, String name, String publisher, String trayImageFile,
                        String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                        String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }
}
