/*
 * Loads the app's content from a bundled XML resource into a list of sections, each holding the
 * verses for the current half of the day. loadSections is a single pass over pull-parser events
 * that keeps a current section and a current verse. Leaf tags fill whichever object is open at
 * that moment. A verse joins its section when its end tag arrives, and only if its time of day
 * matches. A section joins the result when its own end tag arrives. Source and translation text
 * may be resource names, which are resolved through the app's string resources.
 */
package ng.eidetic.almathurat.content;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import ng.eidetic.almathurat.R;

public class Section {

    /**
     * Holds Verse objects appended by loadSections; the constructor creates it, so it is never
     * null.
     */
    private ArrayList verses;
    private String tag;
    private Boolean sura;
    private String title;
    private Integer repeat;

    public Section(){
        verses = new ArrayList();
    }


    /**
     * Looks the key up as a string resource name in the app's own package. It returns the
     * translated text if a resource exists, otherwise the key itself, so plain text in the XML
     * passes through unchanged.
     */
    private static String getLocalizedString(Context ctxt, String key){
        String packageName = ctxt.getPackageName();
        Resources resources = ctxt.getResources();
        int resId = resources.getIdentifier(key,"string", packageName);
        if(resId != 0){
            return ctxt.getString(resId);
        }
        else {
            return key;
        }
    }
    /**
     * Returns sections in document order. A parse failure is rethrown unchecked, and the parser is
     * closed in every case.
     */
    public static ArrayList loadSections(Context ctxt){
        XmlResourceParser parser = ctxt.getResources().getXml(R.xml.almathuurat);
        ArrayList sections = null;
        boolean done = false;
        Section section = null;
        Verse verse = null;

        Calendar now = Calendar.getInstance();
        // Calendar.AM covers 00:00 to 11:59. For example, at 13:05 AM_PM is PM, so isMorning stays
        // false and only evening and "both" verses are kept.
        int ampm = now.get(Calendar.AM_PM);

        boolean isMorning = false;
        if(ampm == Calendar.AM){
            isMorning = true;
        }
        try{
            int eventType = parser.getEventType();
            // Stops at the end of the document or earlier, at the closing resources tag.
            while(eventType != XmlPullParser.END_DOCUMENT && !done){
                String name = null;
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        sections = new ArrayList();
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if(name.equalsIgnoreCase("item")){
                            section = new Section();
                        }
                        else if (name.equalsIgnoreCase("verse")){
                            // A verse outside any item makes requireNonNull throw, and the catch
                            // below turns that into a RuntimeException.
                            verse = new Verse(Objects.requireNonNull(section));
                        }
                        else if (section != null) {
                            if(name.equalsIgnoreCase("tag")){
                                section.setTag(parser.nextText());
                            }
                            else if(name.equalsIgnoreCase("is_sura")){
                                String isSura = parser.nextText();
                                // Only the exact lowercase "yes" marks a sura, while
                                // arabic_is_image below ignores case.
                                section.setSura("yes".equals(isSura));
                            }
                            else if(name.equalsIgnoreCase("repeat") && verse == null){
                                // A value that is not a number throws NumberFormatException.
                                // Inside a verse the count is the verse's own, read below.
                                section.setRepeat(Integer.valueOf(parser.nextText()));
                            }
                            else if(name.equalsIgnoreCase("title")){
                                section.setTitle(parser.nextText());
                            }
                            else if (name.equalsIgnoreCase("verses")){
                                // container tag, nothing to read
                            }
                            else if (name.equalsIgnoreCase("source")){
                                verse.setSource(getLocalizedString(ctxt, parser.nextText()));
                            }
                            else if(name.equalsIgnoreCase("arabic_is_image")){
                                verse.setArabicIsImage(parser.nextText().equalsIgnoreCase("yes"));
                            }
                            else if(name.equalsIgnoreCase("arabic")){
                                verse.setArabic(parser.nextText());
                            }
                            else if(name.equalsIgnoreCase("repeat")){
                                verse.setRepeat(Integer.valueOf(parser.nextText()));
                            }
                            else if(name.equalsIgnoreCase("transliteration")){
                                verse.setTransliteration(parser.nextText());
                            }
                            else if(name.equalsIgnoreCase("time_of_day")){
                                verse.setTimeOfDay(parser.nextText());
                            }
                            else if(name.equalsIgnoreCase("audio_file")){
                                verse.setAudioFile(parser.nextText());
                            }
                            else if(name.equalsIgnoreCase("translation")){
                                verse.setTranslation(getLocalizedString(ctxt, parser.nextText()));
                            }
                        }
                        break ;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        // The section is added even if the time filter removed all of its verses,
                        // leaving an empty list.
                        if(name.equalsIgnoreCase("item") && section != null){
                            sections.add(section);
                        }
                        else if (name.equalsIgnoreCase("verse") && section != null && verse != null){
                            // A verse marked "both" is always kept. "morning" and "evening" are
                            // kept only in the matching half of the day, and any other value is
                            // dropped. For example, at 14:00 a "morning" verse is discarded.
                            if(verse.getTimeOfDay().equalsIgnoreCase("both")){
                                section.getVerses().add(verse);
                            }
                            else if(!isMorning && verse.getTimeOfDay().equalsIgnoreCase("evening")){
                                section.getVerses().add(verse);
                            }
                            else if(isMorning && verse.getTimeOfDay().equalsIgnoreCase("morning")){
                                section.getVerses().add(verse);
                            }
                            // Cleared so that a later repeat tag at section level is applied to
                            // the section again.
                            verse = null;
                        }
                        else if (name.equalsIgnoreCase("resources")){
                            done = true;
                        }
                        break;
                }
                // After a nextText call, next() moves past that element's end tag, so END_TAG
                // handling only ever sees item, verse and resources.
                eventType = parser.next();
            }
        }
        catch (Exception e){
            // Wraps XmlPullParserException, IOException and NumberFormatException in an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        finally {
            parser.close();
        }
        return sections;
    }

    /**
     * Returns the live list, which loadSections appends to directly.
     */
    public ArrayList getVerses() {
        return verses;
    }

    public void setSura(Boolean sura) {
        this.sura = sura;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
