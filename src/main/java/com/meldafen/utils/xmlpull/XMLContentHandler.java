/*
 * SAX handler that turns an arrhythmia result document into an ArrhythmiaRet holding an
 * ArrhythmiaRetItem. startElement creates those objects when their elements open, records the
 * current tag name and empties the text buffer. characters writes the element's text so far into
 * the matching field: counts and heart rates go through StringUtils.toInt, time spans through
 * toFloat, and times and charts stay as raw strings. endElement attaches the Item to the result
 * and clears the tag name. After parsing ends, the caller reads the result through
 * getArrhythmiaRet.
 */
package com.meldafen.utils.xmlpull;

import com.meldafen.core.utils.StringUtils;
import com.meldafen.model.bean.ArrhythmiaRet;
import com.meldafen.model.bean.ArrhythmiaRetItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {
    /**
     * Created when an ArrhythmiaRet element opens. It stays null, and is returned as null, if the
     * document has none.
     */
    private ArrhythmiaRet arrhythmiaRet;
    /**
     * The Item whose fields are being filled. A finished Item is only dropped when ArrhythmiaRet
     * closes, not when the Item itself closes.
     */
    private ArrhythmiaRetItem item;
    /**
     * Set on every start tag and cleared on every end tag. Text that comes after an end tag, such
     * as whitespace between elements, is therefore not stored.
     */
    private String tagName = null;
    /**
     * The current element's text so far, emptied on each start tag.
     */
    private StringBuilder text = new StringBuilder();

    /**
     * 接收文档的开始的通知。
     */
    @Override
    public void startDocument() throws SAXException {
    }

    /**
     * 接收字符数据的通知。
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one element's text across several calls. Each call here sets the field
        // from the element's text so far, so the last call leaves the whole text.
        if (tagName != null) {
            // The whole buffer is converted again on each call. For a value "128" split into "12"
            // and "8", the field first gets 12 and then 128.
            text.append(ch, start, length);
            String data = text.toString();
            // ErrorCode and Error go to the result object. Every tag below writes to item, so
            // those elements are expected inside an Item element.
            if (tagName.equals("ErrorCode")) {
                arrhythmiaRet.setmErrorCode(StringUtils.toInt(data));
            } else if (tagName.equals("Error")) {
                arrhythmiaRet.setmError(data);
            } else if (tagName.equals("MeanHR")) {
                // Mean, fastest and slowest heart rates are parsed as integers. Their times and
                // chart values are stored as text.
                item.setMeanHR(StringUtils.toInt(data));
            } else if (tagName.equals("FastHR")) {
                item.setFastHR(StringUtils.toInt(data));
            } else if (tagName.equals("FastHRTime")) {
                item.setFastHRTime(data);
            } else if (tagName.equals("FastHRChart")) {
                item.setFastHRChart(data);
            } else if (tagName.equals("SlowestHR")) {
                item.setSlowestHR(StringUtils.toInt(data));
            } else if (tagName.equals("SlowestHRTime")) {
                item.setSlowestHRTime(data);
            } else if (tagName.equals("SlowestHRChart")) {
                item.setSlowestHRChart(data);
            } else if (tagName.equals("TachyCnt")) {
                // Tachy counts are integers and its spans are floats; the max time and chart stay
                // as text.
                item.setTachyCnt(StringUtils.toInt(data));
            } else if (tagName.equals("TachyBeatCnt")) {
                item.setTachyBeatCnt(StringUtils.toInt(data));
            } else if (tagName.equals("TachyTotalTimeSpan")) {
                item.setTachyTotalTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("TachyMaxTime")) {
                item.setTachyMaxTime(data);
            } else if (tagName.equals("TachyMaxTimeSpan")) {
                item.setTachyMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("TachyMaxChart")) {
                item.setTachyMaxChart(data);
            }
            //缓动
            else if (tagName.equals("BradyCnt")) {
                // The brady fields follow the same split: integer counts, float spans, text times
                // and charts.
                item.setBradyCnt(StringUtils.toInt(data));
            } else if (tagName.equals("BradyBeatCnt")) {
                item.setBradyBeatCnt(StringUtils.toInt(data));
            } else if (tagName.equals("BradyTotalTimeSpan")) {
                item.setBradyTotalTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("BradyMaxTime")) {
                item.setBradyMaxTime(data);
            } else if (tagName.equals("BradyMaxTimeSpan")) {
                item.setBradyMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("BradyMaxChart")) {
                item.setBradyMaxChart(data);
            }
            //停搏
            else if (tagName.equals("ArrestCnt")) {
                // The arrest entries have only a count plus the time, span and chart of the
                // longest event.
                item.setArrestCnt(StringUtils.toInt(data));
            } else if (tagName.equals("ArrestMaxTime")) {
                item.setArrestMaxTime(data);
            } else if (tagName.equals("ArrestMaxTimeSpan")) {
                item.setArrestMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("ArrestMaxChart")) {
                item.setArrestMaxChart(data);
            }
            //趋势图
            else if (tagName.equals("TendencyChart")) {
                // Trend chart data is stored exactly as received.
                item.setTendencyChart(data);
            }
            else if (tagName.equals("TotalBeatCnt")) {
                // Overall beat and artifact counts are integers, as are the APB, SAPB, VPB and
                // SVPB counts that follow. The setter names differ in case from the tag names,
                // e.g. APBCnt goes to setaPBCnt.
                item.setTotalBeatCnt(StringUtils.toInt(data));
            } else if (tagName.equals("ArtifactCnt")) {
                item.setArtifactCnt(StringUtils.toInt(data));
            } else if (tagName.equals("APBCnt")) {
                item.setaPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("SAPBCnt")) {
                item.setsAPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("SAPBChart")) {
                item.setsAPBChart(data);
            } else if (tagName.equals("SAPBChartTime")) {
                item.setSAPBChartTime(data);
            } else if (tagName.equals("VPBCnt")) {
                item.setvPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("SVPBCnt")) {
                item.setsVPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("SVPBChart")) {
                item.setsVPBChart(data);
            } else if (tagName.equals("SVPBChartTime")) {
                item.setSVPBChartTime(data);
            }
            //房颤
            else if (tagName.equals("AfCnt")) {
                // The Af counts and heart rates are integers, its spans are floats, and the max
                // time and chart are text.
                item.setAfCnt(StringUtils.toInt(data));
            } else if (tagName.equals("AfTotalBeatCnt")) {
                item.setAfTotalBeatCnt(StringUtils.toInt(data));
            } else if (tagName.equals("AfMeanHR")) {
                item.setAfMeanHR(StringUtils.toInt(data));
            } else if (tagName.equals("AfTotalTimeSpan")) {
                item.setAfTotalTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("AfMaxTime")) {
                item.setAfMaxTime(data);
            } else if (tagName.equals("AfMaxTimeSpan")) {
                item.setAfMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("AfMaxHR")) {
                item.setAfMaxHR(StringUtils.toInt(data));
            } else if (tagName.equals("AfMaxBeatCnt")) {
                item.setAfMaxBeatCnt(StringUtils.toInt(data));
            } else if (tagName.equals("AfMaxChart")) {
                item.setAfMaxChart(data);
            }
            //二联律
            else if (tagName.equals("BAPBCnt")) {
                // The BAPB group has a count plus the time, span and chart of its longest run.
                item.setbAPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("BAPBMaxTime")) {
                item.setbAPBMaxTime(data);
            } else if (tagName.equals("BAPBMaxTimeSpan")) {
                item.setbAPBMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("BAPBMaxChart")) {
                item.setbAPBMaxChart(data);
            }
            //三联律
            else if (tagName.equals("TAPBCnt")) {
                // TAPBCnt is paired with the NNA max time, span and chart fields.
                item.settAPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("NNAMaxTime")) {
                item.setnNAMaxTime(data);
            } else if (tagName.equals("NNAMaxTimeSpan")) {
                item.setnNAMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("NNAMaxChart")) {
                item.setnNAMaxChart(data);
            }
            //成对房早
            else if (tagName.equals("PAPBCnt")) {
                // The PAPB group holds a count, a chart, and the time of that chart.
                item.setpAPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("PAPBMaxChart")) {
                item.setpAPBMaxChart(data);
            } else if (tagName.equals("PAPBMaxChartTime")) {
                item.setpAPBMaxChartTime(data);
            }
            //房速
            else if (tagName.equals("ATCnt")) {
                // The AT group stores both LG fields (time, beat count, chart) and max fields
                // (time, heart rate, chart).
                item.setaTCnt(StringUtils.toInt(data));
            } else if (tagName.equals("ATLGTime")) {
                item.setaTLGTime(data);
            } else if (tagName.equals("ATLGBeatCnt")) {
                item.setaTLGBeatCnt(StringUtils.toInt(data));
            } else if (tagName.equals("ATLGChart")) {
                item.setaTLGChart(data);
            } else if (tagName.equals("ATMaxTime")) {
                item.setaTMaxTime(data);
            } else if (tagName.equals("ATMaxHR")) {
                item.setaTMaxHR(StringUtils.toInt(data));
            } else if (tagName.equals("ATMaxChart")) {
                item.setaTMaxChart(data);
            }
            //二联律
            else if (tagName.equals("BVPBCnt")) {
                // The BVPB group mirrors BAPB: count, max time, span and chart.
                item.setbVPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("BVPBMaxTime")) {
                item.setbVPBMaxTime(data);
            } else if (tagName.equals("BVPBMaxTimeSpan")) {
                item.setbVPBMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("BVPBMaxChart")) {
                item.setbVPBMaxChart(data);
            }
            //三联律
            else if (tagName.equals("TVPBCnt")) {
                // TVPBCnt is followed by two sets of max time, span and chart, one for NNV and one
                // for NVV.
                item.settVPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("NNVMaxTime")) {
                item.setNNVMaxTime(data);
            } else if (tagName.equals("NNVMaxTimeSpan")) {
                item.setnNVMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("NNVMaxChart")) {
                item.setnNVMaxChart(data);
            } else if (tagName.equals("NVVMaxTime")) {
                item.setnVVMaxTime(data);
            } else if (tagName.equals("NVVMaxTimeSpan")) {
                item.setnVVMaxTimeSpan(StringUtils.toFloat(data));
            } else if (tagName.equals("NVVMaxChart")) {
                item.setNVVMaxChart(data);
            }
            //成对室早
            else if (tagName.equals("PVPBCnt")) {
                // The PVPB group mirrors PAPB: count, chart and chart time.
                item.setpVPBCnt(StringUtils.toInt(data));
            } else if (tagName.equals("PVPBMaxChart")) {
                item.setpVPBMaxChart(data);
            } else if (tagName.equals("PVPBMaxChartTime")) {
                item.setpVPBMaxChartTime(data);
            }

            //室速
            else if (tagName.equals("VTCnt")) {
                // The VT group mirrors AT: LG time, beat count and chart, then max time, heart
                // rate and chart. Tags that match no name in this chain, including ArrhythmiaRet
                // and Item, are ignored.
                item.setvTCnt(StringUtils.toInt(data));
            } else if (tagName.equals("VTLGTime")) {
                item.setvTLGTime(data);
            } else if (tagName.equals("VTLGBeatCnt")) {
                item.setvTLGBeatCnt(StringUtils.toInt(data));
            } else if (tagName.equals("VTLGChart")) {
                item.setvTLGChart(data);
            } else if (tagName.equals("VTMaxTime")) {
                item.setvTMaxTime(data);
            } else if (tagName.equals("VTMaxHR")) {
                item.setvTMaxHR(StringUtils.toInt(data));
            } else if (tagName.equals("VTMaxChart")) {
                item.setvTMaxChart(data);
            }
        }
    }

    /**
     * 接收元素 的开始的 通知。
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Matching uses localName, and a second ArrhythmiaRet or Item start replaces the object
        // held before.
        if (localName.equals("ArrhythmiaRet")) {
            arrhythmiaRet = new ArrhythmiaRet();
        } else if (localName.equals("Item")) {
            item = new ArrhythmiaRetItem();
        }
        tagName = localName;
        // Without this reset, text of the previous element would be prefixed to this element's
        // value.
        text.setLength(0);
    }

    /**
     * 接收元素 的结束的 通知。
     */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        if (localName.equals("ArrhythmiaRet")) {
            // Once the result closes, no Item is held, so a later ArrhythmiaRet starts without
            // one.
            item = null;
        } else if (localName.equals("Item")) {
            // setItem runs once for each closing Item element, after all of that Item's fields
            // have been written.
            arrhythmiaRet.setItem(item);
        }
        // Clearing the tag means a parent element's text after a child's end tag is dropped and
        // never written into the child's field.
        tagName = null;
    }

    /**
     * Read this once parsing has finished. Before that it may be null or only partly filled.
     */
    public ArrhythmiaRet getArrhythmiaRet() {
        return arrhythmiaRet;
    }
}
