/*
 * Gives Device its own Geothermic table with no added columns or methods.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.db.dao.GeothermicDao;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="Geothermic", daoClass=GeothermicDao.class)
public class Geothermic extends Device {


}
