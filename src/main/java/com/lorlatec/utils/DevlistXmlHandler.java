/*
 * Builds a list of devices from SAX events, each device holding the commands nested inside its
 * devlist element. startDocument creates the lists, and startElement opens a device or command and
 * reads its id attribute. characters fills name and id fields from the text after a start tag, and
 * endElement attaches the gathered commands to the device and stores it.
 */
package com.lorlatec.utils;

import com.lorlatec.app.mine.entity.CommandEntity;
import com.lorlatec.app.mine.entity.DevlistEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析设备列表xml，devlist节点下含有多个command子节点
 */
public class DevlistXmlHandler extends DefaultHandler{

	private List<DevlistEntity> devlists;		//设备
	private DevlistEntity currentDevice;
	/**
	 * Commands of the device being parsed; replaced after each device, since the old list now
	 * belongs to it.
	 */
	private ArrayList<CommandEntity> commands;		//指令集
	private CommandEntity currentCommand;
	private String currentTag;
	private String currentText;
	
	/**
	 * 返回解析后的设备列表
	 */
	public List<DevlistEntity> getDevlists() {
		return devlists;
	}

	/** 负责实例化存储的对象 */
	@Override
	public void startDocument() throws SAXException {
		devlists = new ArrayList<DevlistEntity>();
		commands = new ArrayList<CommandEntity>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if ("devlist".equals(qName)) {
			currentDevice = new DevlistEntity();
			for(int i = 0; i < attributes.getLength(); i++){
				if ("dev_id".equals(attributes.getQName(i))) {
					currentDevice.setDev_id(attributes.getValue(i));
					continue;
				}
			}
		} else if ("command".equals(qName)) {
			currentCommand = new CommandEntity();
			for(int i = 0; i < attributes.getLength(); i++){
				if ("com_id".equals(attributes.getQName(i))) {
					currentCommand.setCom_id(attributes.getValue(i));
					continue;
				}
			}
		}
		// Remembered for every element so characters can tell which field its text belongs to.
		currentTag = qName;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("devlist".equals(qName)) {
			// A device with no commands never gets setCommand called, so it keeps the entity's
			// default.
			if (commands != null && commands.size() > 0) {
				currentDevice.setCommand(commands);
			}
			devlists.add(currentDevice);
			currentDevice = null;
			commands = new ArrayList<CommandEntity>();
			
		} else if ("command".equals(qName)) {
			commands.add(currentCommand);
			currentCommand = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		currentText = new String(ch, start, length);
		
		if (currentText != null && !"".equals(currentText) && !"\n".equals(currentText)) {
			if ("dev_name".equals(currentTag)) {
				currentDevice.setDev_name(currentText);
			} else if ("dev_id".equals(currentTag)) {
				currentDevice.setDev_id(currentText);
			} else if ("com_id".equals(currentTag)) {
				currentCommand.setCom_id(currentText);
			} else if ("com_name".equals(currentTag)) {
				currentCommand.setCom_name(currentText);
			}
		}
		// Cleared after each chunk, so only the first text chunk after a start tag is stored, and
		// whitespace after a closing tag matches no field.
		currentTag = null;
		currentText = null;
	}
}
