/*
 * Holds one image's local path, the file name derived from it, its folder name, its position in
 * the list, and a selection flag.
 */
package com.lorlatec.widget.selectimagehelper.entity;

/**
 * 一个图片 实体类
 */
public class ImageItem {
    private String filePath;          // 图片对应的本地路径
    private String fileName;          // 名字
    private String folderName;        // 所在目录的名字
    private int position;             // 在总list中的序号
    private boolean selected;         // 是否选中

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;

        // 路径生成名字
        int start = filePath.lastIndexOf("/");
        // The name is the text after the last slash, so dir/a.jpg gives a.jpg. A path with no
        // slash has lastIndexOf -1, so the whole path becomes the name. A null path throws.
        fileName = filePath.substring(start + 1);
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
