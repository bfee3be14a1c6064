/*
 * Stores a scenario under an id supplied by the caller rather than generated, and exposes the
 * ScenarioSetting rows that point back to it.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.comm.PTLScenario;
import com.peldarel.dsair.db.dao.ScenarioDao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Scenario", daoClass = ScenarioDao.class)
public class Scenario implements Serializable {
	@DatabaseField(id=true)
	private int id;
	
	/**
	 * ORMLite fills this with the ScenarioSetting rows whose scenario column holds this id. It is
	 * not a column itself.
	 */
	@ForeignCollectionField
    private ForeignCollection<ScenarioSetting> settings; 
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setId(PTLScenario scenario){
		this.id = scenario.getId();
	}
	public ForeignCollection<ScenarioSetting> getSettings() {
		return settings;
	}
	public void setSettings(ForeignCollection<ScenarioSetting> settings) {
		this.settings = settings; 
	}
}
