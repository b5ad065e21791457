/*
 * Holds one verse's text, reference, audio file name, repeat count and display flags. Section's
 * parser fills it through setters, and the owning section is fixed when it is constructed.
 */
package ng.eidetic.almathurat.content;

public class Verse {
    private String source;
    private String arabic;
    private String transliteration;
    private String translation;
    private String audioFile;
    private boolean arabicIsImage;
    private String timeOfDay;
    private int repeat;
    final Section section;

    public Verse(Section section) {
        this.section = section;
    }

    public String getSource() {
        return source;
    }

    /**
     * Unboxes into a primitive field, so passing null throws NullPointerException.
     */
    public void setArabicIsImage(Boolean arabicIsImage) {
        this.arabicIsImage = arabicIsImage;
    }

    /**
     * Unboxes into an int like setArabicIsImage, so a null argument throws.
     */
    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public Boolean getArabicIsImage() {
        return arabicIsImage;
    }

    public void setTimeOfDay(String timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public String getTimeOfDay() {
        return timeOfDay;
    }

    /**
     * Puts the translation and then the source, separated by a blank line. String concatenation
     * writes a null field as the text "null".
     */
    public String getDisplayText(){
        return getTranslation()+"\n\n"+getSource();
    }
}
