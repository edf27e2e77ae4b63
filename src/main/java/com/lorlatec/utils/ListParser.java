package com.lorlatec.utils;

import com.lorlatec.app.mine.entity.DevlistEntity;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the smart-home device list (the XML the getxml.jsp service returns: devlist nodes, each
 * with dev_id, dev_name and its command nodes) with DevlistXmlHandler.
 */
public class ListParser {

    public static List<DevlistEntity> parse(InputStream in) throws Exception {
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        DevlistXmlHandler handler = new DevlistXmlHandler();
        parser.parse(in, handler);
        return handler.getDevlists();
    }
}
