/*
 * Holds one catalog item with many string and int attributes, and can nest further data: another
 * BookGalleryItem in ebook, a list of BookGalleryFile records, four fixed BookGalleryScence slots
 * and an Integer-to-String map. Every member is a plain getter or setter that stores or returns
 * the reference as given, so lists and maps are shared with the caller rather than copied. Unset
 * strings and objects stay null, and unset ints stay 0.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Java serialization writes every field, so the objects behind files, downloadItem and the nested
 * items must themselves be Serializable, or writeObject throws NotSerializableException; with no
 * serialVersionUID declared, changing the fields makes earlier serialized data unreadable.
 */
@SuppressWarnings("serial")
public class BookGalleryItem implements Serializable {
	/**
	 * Attributes such as grade, level, term and index are stored as strings, and this class never
	 * parses or checks them.
	 */
	private String ctnid;
	private String name;
	private String subject;
	private String grade;
	private String logo;
	private String level;
	private String term;
	private String freeType;
	private String index;
	/**
	 * delflag, added and downloaded are plain ints with no range checks; they read 0 until a
	 * setter runs.
	 */
	private int delflag;
	private int added;
	private int downloaded;
	/**
	 * Keys are Integer, so lookups autobox an int key, and get on a missing key returns null; the
	 * map itself is null until setDownloadItem is called.
	 */
	private HashMap<Integer, String> downloadItem;

	private String age;
	private String bsd;
	private int id;
	private String stuid;
	/**
	 * audio, lesson, vertical, loop, readed and quiz are ints that default to 0 when never set.
	 */
	private int audio;
	private int lesson;
	private int vertical;
	private String pep;
	private String eslpt;
	private int loop;
	private int readed;
	private int quiz;
	private String createDate;
	private String quizxmlfile;
	private String dialogfile;
	private String dialogname;
	private String ebmfile;
	private String topic;
	private String words;
	private String sentences;
	private String smallmfile;
	private String xmlfile;
	private String sumary;
	private String kcctype;
	private String forage;
	private String wys;
	private String ebffile;
	private String ebfname;
	/**
	 * An item can hold another item of the same class; Java serialization writes the nested one
	 * too, and a chain that loops back to an earlier item is written by reference rather than
	 * recursing forever.
	 */
	private BookGalleryItem ebook;
	/**
	 * files is null until setFiles runs, so callers must check it before iterating.
	 */
	private List<BookGalleryFile> files;

	/**
	 * Four fixed scence slots rather than a list; each is set on its own and may be null, so code
	 * that reads all four must check each one.
	 */
	private BookGalleryScence scence1;
	private BookGalleryScence scence2;
	private BookGalleryScence scence3;
	private BookGalleryScence scence4;

	public int getAdded() {
		return added;
	}

	public String getAge() {
		return age;
	}

	public int getAudio() {
		return audio;
	}

	public String getBsd() {
		return bsd;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getCtnid() {
		return ctnid;
	}

	public int getDelflag() {
		return delflag;
	}

	public String getDialogfile() {
		return dialogfile;
	}

	public String getDialogname() {
		return dialogname;
	}

	/**
	 * Returns the stored map itself, not a copy, so a caller's put or remove changes this item.
	 */
	public HashMap<Integer, String> getDownloadItem() {
		return downloadItem;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public String getEbffile() {
		return ebffile;
	}

	public String getEbfname() {
		return ebfname;
	}

	public String getEbmfile() {
		return ebmfile;
	}

	/**
	 * Returns the nested item as stored, or null when none was set.
	 */
	public BookGalleryItem getEbook() {
		return ebook;
	}

	public String getEslpt() {
		return eslpt;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * item.
	 */
	public List<BookGalleryFile> getFiles() {
		return files;
	}

	public String getForage() {
		return forage;
	}

	public String getFreeType() {
		return freeType;
	}

	public String getGrade() {
		return grade;
	}

	public int getId() {
		return id;
	}

	public String getIndex() {
		return index;
	}

	public String getKcctype() {
		return kcctype;
	}

	public int getLesson() {
		return lesson;
	}

	public String getLevel() {
		return level;
	}

	public String getLogo() {
		return logo;
	}

	public int getLoop() {
		return loop;
	}

	public String getName() {
		return name;
	}

	public String getPep() {
		return pep;
	}

	public int getQuiz() {
		return quiz;
	}

	public String getQuizxmlfile() {
		return quizxmlfile;
	}

	public int getReaded() {
		return readed;
	}

	public BookGalleryScence getScence1() {
		return scence1;
	}

	public BookGalleryScence getScence2() {
		return scence2;
	}

	public BookGalleryScence getScence3() {
		return scence3;
	}

	public BookGalleryScence getScence4() {
		return scence4;
	}

	public String getSentences() {
		return sentences;
	}

	public String getSmallmfile() {
		return smallmfile;
	}

	public String getStuid() {
		return stuid;
	}

	public String getSubject() {
		return subject;
	}

	public String getSumary() {
		return sumary;
	}

	public String getTerm() {
		return term;
	}

	public String getTopic() {
		return topic;
	}

	public int getVertical() {
		return vertical;
	}

	public String getWords() {
		return words;
	}

	public String getWys() {
		return wys;
	}

	public String getXmlfile() {
		return xmlfile;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAudio(int audio) {
		this.audio = audio;
	}

	public void setBsd(String bsd) {
		this.bsd = bsd;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCtnid(String ctnid) {
		this.ctnid = ctnid;
	}

	public void setDelflag(int delflag) {
		this.delflag = delflag;
	}

	public void setDialogfile(String dialogfile) {
		this.dialogfile = dialogfile;
	}

	public void setDialogname(String dialogname) {
		this.dialogname = dialogname;
	}

	/**
	 * Keeps the caller's map reference, so later changes the caller makes to that map show up
	 * here.
	 */
	public void setDownloadItem(HashMap<Integer, String> downloadItem) {
		this.downloadItem = downloadItem;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public void setEbffile(String ebffile) {
		this.ebffile = ebffile;
	}

	public void setEbfname(String ebfname) {
		this.ebfname = ebfname;
	}

	public void setEbmfile(String ebmfile) {
		this.ebmfile = ebmfile;
	}

	public void setEbook(BookGalleryItem ebook) {
		this.ebook = ebook;
	}

	public void setEslpt(String eslpt) {
		this.eslpt = eslpt;
	}

	/**
	 * Stores the given list as is; passing null clears it.
	 */
	public void setFiles(List<BookGalleryFile> files) {
		this.files = files;
	}

	public void setForage(String forage) {
		this.forage = forage;
	}

	public void setFreeType(String freeType) {
		this.freeType = freeType;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setKcctype(String kcctype) {
		this.kcctype = kcctype;
	}

	public void setLesson(int lesson) {
		this.lesson = lesson;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLoop(int loop) {
		this.loop = loop;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPep(String pep) {
		this.pep = pep;
	}

	public void setQuiz(int quiz) {
		this.quiz = quiz;
	}

	public void setQuizxmlfile(String quizxmlfile) {
		this.quizxmlfile = quizxmlfile;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public void setScence1(BookGalleryScence scence1) {
		this.scence1 = scence1;
	}

	public void setScence2(BookGalleryScence scence2) {
		this.scence2 = scence2;
	}

	public void setScence3(BookGalleryScence scence3) {
		this.scence3 = scence3;
	}

	public void setScence4(BookGalleryScence scence4) {
		this.scence4 = scence4;
	}

	public void setSentences(String sentences) {
		this.sentences = sentences;
	}

	public void setSmallmfile(String smallmfile) {
		this.smallmfile = smallmfile;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSumary(String sumary) {
		this.sumary = sumary;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setVertical(int vertical) {
		this.vertical = vertical;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public void setWys(String wys) {
		this.wys = wys;
	}

	public void setXmlfile(String xmlfile) {
		this.xmlfile = xmlfile;
	}

}
