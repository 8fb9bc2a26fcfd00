/**
 * Stores a flag, four coordinates, and url and target strings copied in by the constructor, while
 * active starts false.
 */
class element{
  int flag;
  int x0,y0,x1,y1;
  String url, target;
  boolean active = false;
  
  element(int flag, int x0, int y0, int x1, int y1, String url, String target){
    this.flag= flag;
    this.x0=x0;this.y0=y0;this.x1=x1;this.y1=y1;
    this.url=url;this.target=target;
  }
  
  
}
