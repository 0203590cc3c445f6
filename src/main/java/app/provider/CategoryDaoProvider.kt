package app.provider

import app.data.dao.CategoryDao
import javax.inject.Provider

/** Hands the category DAO to the database's seeding callback once the database exists. */
fun interface CategoryDaoProvider : Provider<CategoryDao>
