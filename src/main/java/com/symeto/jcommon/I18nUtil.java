/*
 * Looks up keys in the "messages" resource bundle and fills {0}-style placeholders with
 * MessageFormat, returning an empty string when the lookup fails.
 */
package com.symeto.jcommon;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class I18nUtil {

	static Log	log				= LogFactory.getLog(I18nUtil.class);
    /**
     * Locale for the two-argument lookup, fixed at English.
     */
    static Locale	currentLocale	= new Locale("en");
    
    public static String getValueByField(String field,Object[] paras)
    {
    	try {
    		ResourceBundle myResources = ResourceBundle.getBundle("messages", currentLocale);
        	String value=myResources.getString(field);
        	// With no parameters the raw text is returned, so quotes and braces stay as written;
        	// otherwise MessageFormat fills them, so Hello {0} with {"test"} gives Hello test.
        	if (paras == null || (paras != null && paras.length == 0))
            {
            	return value;
            }
        	return MessageFormat.format(value, paras);
		} catch (Exception e) {
			// A missing bundle or key is logged and gives an empty string.
			log.error(e);
			return "";
		}
    	
    }
    
    /**
     * Same lookup, against the given locale instead of the English default.
     */
    public static String getValueByField(String field, Object[] paras, Locale currentLocale)
    {
    	try {
            ResourceBundle myResources = ResourceBundle.getBundle("messages", currentLocale);
            String value = myResources.getString(field);
            if (paras == null || (paras != null && paras.length == 0))
            {
                return value;
            }

            return MessageFormat.format(value, paras);
            
        }
        catch (Exception e)
        {
        	log.error(e);
            return "";
        }
    }
	
    public static void main(String[] args) {
		
		Object[] paras={"test"};
		System.out.println(I18nUtil.getValueByField("webapp.name", paras));
	}
}
