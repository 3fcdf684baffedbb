/*
 * Response wrapper holding a status string and the list of news items.
 */
package pl.norririo.framework.guide.news

class NewsJson(val status: String, val news: List<SimpleNews>)
