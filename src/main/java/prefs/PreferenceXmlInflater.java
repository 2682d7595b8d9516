package prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Builds a preference tree from a preferences XML resource. A tag without a package names a class
 * of androidx.preference, others a full class name; each is made with its (Context, AttributeSet)
 * constructor. Preferences nest inside PreferenceScreen tags. Without a given root, the XML's root
 * is attached to the preference manager, so each preference added under it stores its default.
 */
public class PreferenceXmlInflater {

    private final Context context;
    private final PreferenceManager preferenceManager;

    public PreferenceXmlInflater(Context context, PreferenceManager preferenceManager) {
        this.context = context;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Inflates the tree; its preferences go under root when one is given, which is then returned.
     */
    public Preference inflate(XmlPullParser parser, PreferenceScreen root) {
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new IllegalStateException(parser.getPositionDescription() + ": No start tag found!");
            }
            Preference xmlRoot = create(parser.getName(), attrs);
            if (root == null) {
                xmlRoot.onAttachedToHierarchy(preferenceManager);
                root = (PreferenceScreen) xmlRoot;
            }
            inflateChildren(parser, root, attrs);
            return root;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
        }
    }

    private void inflateChildren(XmlPullParser parser, PreferenceScreen parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            Preference preference = create(parser.getName(), attrs);
            parent.addPreference(preference);
            if (preference instanceof PreferenceScreen) {
                inflateChildren(parser, (PreferenceScreen) preference, attrs);
            }
        }
    }

    private Preference create(String tag, AttributeSet attrs) {
        String className = tag.indexOf('.') < 0 ? "androidx.preference." + tag : tag;
        try {
            return (Preference) Class.forName(className)
                    .getConstructor(Context.class, AttributeSet.class)
                    .newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate preference <" + tag + ">", e);
        }
    }
}
