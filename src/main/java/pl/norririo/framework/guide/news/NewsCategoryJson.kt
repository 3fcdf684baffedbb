/*
 * Response wrapper holding a status string and the list of news categories.
 */
package pl.norririo.framework.guide.news

class NewsCategoryJson(val status: String, val categories: List<NewsCategory>)
