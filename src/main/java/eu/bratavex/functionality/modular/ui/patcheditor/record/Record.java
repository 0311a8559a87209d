/*
 * Mutable serializable bean gathering one record's metadata: five lists of sub-entries, four
 * nested objects and seven plain strings. Lists are created once and handed out by reference, so
 * callers fill them through the getters. Nested objects start as fresh instances and can be
 * swapped through setters. Strings start null.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Record implements Serializable {

	/**
	 * A fixed serialVersionUID lets stored instances be read back as long as this value is kept
	 * while fields change compatibly.
	 */
	private static final long serialVersionUID = 1814327287971524885L;

	/**
	 * The list fields are final and have no setters, so callers add and remove entries on the list
	 * each getter returns, which is the field itself.
	 */
	final List<Title> titles = new ArrayList<Title>();
	final List<Description> descriptions = new ArrayList<Description>();
	final List<Language> languages = new ArrayList<Language>();
	final List<Keyword> keywords = new ArrayList<Keyword>();
	final List<CollectionData> collections = new ArrayList<CollectionData>();
	/**
	 * Nested objects are created eagerly, so their getters return non-null unless a setter has
	 * stored null.
	 */
	Color colour = new Color();
	Sound sound = new Sound();
	Right rights = new Right();
	DigitalObject digitalObject = new DigitalObject();
	/**
	 * These strings stay null until set.
	 */
	String repositoryId;
	String entityType;
	String gauge;
	String countryOfReference;
	String productionYear;
	String duration;
	String provenance;

	public Color getColour() {
		return colour;
	}

	public void setColour(Color colour) {
		this.colour = colour;
	}

	public Sound getSound() {
		return sound;
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public Right getRights() {
		return rights;
	}

	public void setRights(Right rights) {
		this.rights = rights;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getGauge() {
		return gauge;
	}

	public void setGauge(String gauge) {
		this.gauge = gauge;
	}

	public String getCountryOfReference() {
		return countryOfReference;
	}

	public void setCountryOfReference(String countryOfReference) {
		this.countryOfReference = countryOfReference;
	}

	public String getProductionYear() {
		return productionYear;
	}

	public void setProductionYear(String productionYear) {
		this.productionYear = productionYear;
	}

	/**
	 * Replaces the whole nested object; references taken earlier from getDigitalObject still point
	 * at the old instance.
	 */
	public void setDigitalObject(DigitalObject digitalObject) {
		this.digitalObject = digitalObject;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getProvenance() {
		return provenance;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	public List<Title> getTitles() {
		return titles;
	}

	public List<Description> getDescriptions() {
		return descriptions;
	}

	public List<Language> getLanguages() {
		return languages;
	}

	public DigitalObject getDigitalObject() {
		return digitalObject;
	}

	public List<Keyword> getKeywords() {
		return keywords;
	}

	public List<CollectionData> getCollections() {
		return collections;
	}
}
