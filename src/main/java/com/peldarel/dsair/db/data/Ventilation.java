/*
 * Stores Device rows in a separate Ventilation table and adds no columns.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.db.dao.VentilationDao;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="Ventilation", daoClass=VentilationDao.class)
public class Ventilation extends Device {

}
